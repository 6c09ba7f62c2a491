/*
 * Maps one forum list row as nested objects: the row's link, a Forum with title, description and
 * image URL, and a Stat with the comment count. Values come from JSON mapping and are only read
 * through getters.
 */
package com.health.safeguard.moudle.main.bean;

/**
 * One community row from /api/forum/forumList: its link, the forum texts and the comment count.
 */
public class CommunityListBean {

    private String link;
    private Forum forum;
    private Stat stat;

    public String getLink() {
        return link;
    }

    public Forum getForum() {
        return forum;
    }

    public Stat getStat() {
        return stat;
    }

    public static class Forum {

        private String title;
        private String description;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class Stat {

        /**
         * Primitive, so a missing count reads as 0 rather than null.
         */
        private int commentCount;

        public int getCommentCount() {
            return commentCount;
        }
    }
}
