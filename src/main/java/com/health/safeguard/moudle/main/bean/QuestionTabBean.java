/*
 * Read-only holder for one question topic's uuid, title and cover image URL; the class never
 * assigns these fields, so each stays null until filled from outside.
 */
package com.health.safeguard.moudle.main.bean;

/**
 * One question topic from /api/forum/problem/list.
 */
public class QuestionTabBean {

    private String uuid;
    private String title;
    private String coverImageUrl;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
