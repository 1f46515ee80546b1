/*
 * One interaction message: who commented on or liked which post and when, with the post's text and
 * image and the contents of the replies. There are no setters, so every value stays as loaded.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 邻里互动消息：谁在哪条帖子下评论或点赞
 */
public class NeighborMessage {
    /**
     * BLOG_ForUserID is an int while BLOG_ID is text here, so compare each id using its own type.
     */
    private int BLOG_ForUserID;
    private String BLOG_ID;
    private String UserName;
    private String UserPic;
    private String PubDate;
    private String B_LogContent;
    private String B_logImg;
    private boolean IsCanDel;
    private boolean Isvisible;
    private List<ReplyListBean> ReplyList;

    public int getBLOG_ForUserID() {
        return BLOG_ForUserID;
    }

    public String getBLOG_ID() {
        return BLOG_ID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public String getPubDate() {
        return PubDate;
    }

    public String getB_LogContent() {
        return B_LogContent;
    }

    public String getB_logImg() {
        return B_logImg;
    }

    public boolean isIsCanDel() {
        return IsCanDel;
    }

    public boolean isIsvisible() {
        return Isvisible;
    }

    public List<ReplyListBean> getReplyList() {
        return ReplyList;
    }

    public static class ReplyListBean {
        private String Content;

        public String getContent() {
            return Content;
        }
    }
}
