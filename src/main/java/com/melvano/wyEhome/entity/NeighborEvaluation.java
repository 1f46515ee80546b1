/*
 * One comment on a neighbourhood post, with its author, time, like count and reply list. GoodNum
 * and Praised are the only fields with setters, so a screen can change the like state locally
 * without reloading.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 帖子的一条评论：评论人、时间、点赞，以及评论和它的回复（ReplyList 第一条是评论本身）
 */
public class NeighborEvaluation {
    private int BLOG_ForUserID;
    private String UserName;
    private String UserPic;
    private String PubDate;
    private int GoodNum;
    private boolean Praised;
    private List<ReplyBean> ReplyList;

    public int getBLOG_ForUserID() {
        return BLOG_ForUserID;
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

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public boolean isPraised() {
        return Praised;
    }

    public void setPraised(boolean praised) {
        Praised = praised;
    }

    public List<ReplyBean> getReplyList() {
        return ReplyList;
    }

    /**
     * Each reply is just a user name and some text; the class is static, so it can be built
     * without an outer instance.
     */
    public static class ReplyBean {
        private String UserName;
        private String Content;

        public String getUserName() {
            return UserName;
        }

        public String getContent() {
            return Content;
        }
    }
}
