/*
 * Holds one page of comments for an event as read-only entries. Nothing here sets the fields, so a
 * missing list stays null.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

/**
 * <p> 活动评论 </p>
 * One page of an event's comments, newest first; createTime is "yyyy-MM-dd HH:mm:ss".
 */
public class PromotionDetailCommentBean {

    private List<CommentListDTO> commentList;

    public List<CommentListDTO> getCommentList() {
        return commentList;
    }

    public static class CommentListDTO {

        private int gender;
        private String comment;
        private String nick;
        private String avatar;
        /**
         * Kept as text; callers that sort or format by time must parse it themselves.
         */
        private String createTime;

        public int getGender() {
            return gender;
        }

        public String getComment() {
            return comment;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
