/*
 * Response for the neighbourhood post list: a Result flag and a Message, a flag for unread
 * interaction messages, and the posts themselves as NeighborBean items. Each post mixes user
 * content (text, images, address, counts) with fields that promotion posts use, such as goods ids,
 * type ids and a link URL. Like state is the only part with setters, so the list can show a like
 * before the next reload.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 邻里帖子列表：Result、Message、是否有未读的互动消息，以及帖子
 */
public class NeighborInfo {
    private boolean Result;
    private String Message;
    private boolean HaveNewMsg;
    /**
     * Null when the response has no Listresult key, so check it before iterating.
     */
    private List<NeighborBean> Listresult;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isHaveNewMsg() {
        return HaveNewMsg;
    }

    public List<NeighborBean> getListresult() {
        return Listresult;
    }

    /**
     * 一条帖子。BLogType 为 Mall、Service、Link 时是推广帖（商品、服务、链接）
     */
    public static class NeighborBean {
        private long BLOG_ID;
        private String UserName;
        private String UserPic;
        private String Content;
        private String PubDate;
        private String ShowAddr;
        /**
         * Image addresses of the post; null when the JSON has none.
         */
        private List<String> BLogImgList;
        /**
         * GoodNum and Praised have setters so they can be changed as a pair after a like;
         * EvaluateNum has no setter and keeps its loaded value.
         */
        private int GoodNum;
        private int EvaluateNum;
        private boolean Praised;
        private boolean CanDel;
        private String BLogType;
        private String BLogFrom;
        /**
         * This field and the fields below are filled only when the JSON carries them; otherwise
         * G_ID stays 0 and the strings stay null.
         */
        private int G_ID;
        private String Business_ID;
        private String TypeID;
        private String TypeName;
        private String TemplateType;
        private String IsDiningCar;
        private String LinkUrl;

        public long getBLOG_ID() {
            return BLOG_ID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getUserPic() {
            return UserPic;
        }

        public String getContent() {
            return Content;
        }

        public String getPubDate() {
            return PubDate;
        }

        public String getShowAddr() {
            return ShowAddr;
        }

        public List<String> getBLogImgList() {
            return BLogImgList;
        }

        public int getGoodNum() {
            return GoodNum;
        }

        public void setGoodNum(int goodNum) {
            GoodNum = goodNum;
        }

        public int getEvaluateNum() {
            return EvaluateNum;
        }

        public boolean isPraised() {
            return Praised;
        }

        public void setPraised(boolean praised) {
            Praised = praised;
        }

        public boolean isCanDel() {
            return CanDel;
        }

        public String getBLogType() {
            return BLogType;
        }

        public String getBLogFrom() {
            return BLogFrom;
        }

        public int getG_ID() {
            return G_ID;
        }

        public String getBusiness_ID() {
            return Business_ID;
        }

        public String getTypeID() {
            return TypeID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getTemplateType() {
            return TemplateType;
        }

        public String getIsDiningCar() {
            return IsDiningCar;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }
    }
}
