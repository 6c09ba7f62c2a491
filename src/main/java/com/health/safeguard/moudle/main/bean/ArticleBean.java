/*
 * Maps one page of topic articles from the reply: each entry pairs an article link with the
 * article's title, summary and cover image URL. Fields are filled by JSON mapping and only read
 * through getters.
 */
package com.health.safeguard.moudle.main.bean;

import java.util.List;

/**
 * One page of topic articles from /api/forum/problem/article; an empty list ends the paging.
 */
public class ArticleBean {

    /**
     * Stays null when the reply has no data field, which is not the same as the empty last page.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String articleLink;
        private Article article;

        public String getArticleLink() {
            return articleLink;
        }

        public Article getArticle() {
            return article;
        }
    }

    public static class Article {

        private String title;
        private String summary;
        private String coverImageUrl;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }
    }
}
