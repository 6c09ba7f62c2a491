/*
 * Maps the daily vote reply: whether this user has voted, the total vote count, a link, the
 * ballot's uuid, title and description, and the choices, each with this user's pick, its percent
 * and the option's uuid and text. All fields are read only through getters and filled by JSON
 * mapping.
 */
package com.health.safeguard.moudle.main.bean;

import java.util.List;

/**
 * The daily vote from /api/forum/vote/getByTag or /getByTop. optionList holds the two choices,
 * index 0 first.
 */
public class DayNewsBean {

    /**
     * Reads false both when the user hasn't voted and when the field is missing.
     */
    private boolean hasVoted;
    /**
     * A missing count reads as 0.
     */
    private int voteCount;
    private String link;
    private Ballot ballot;
    private List<OptionItem> optionList;

    public boolean isHasVoted() {
        return hasVoted;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getLink() {
        return link;
    }

    public Ballot getBallot() {
        return ballot;
    }

    public List<OptionItem> getOptionList() {
        return optionList;
    }

    public static class Ballot {

        private String uuid;
        private String title;
        private String description;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * One choice: whether this user picked it, its share in percent, and the option itself.
     */
    public static class OptionItem {

        /**
         * Per choice: says which option this user picked, while hasVoted says whether the user
         * voted at all.
         */
        private boolean myVoted;
        /**
         * Whole-number percent, 0 when absent.
         */
        private int votePercent;
        private Option option;

        public boolean isMyVoted() {
            return myVoted;
        }

        public int getVotePercent() {
            return votePercent;
        }

        public Option getOption() {
            return option;
        }
    }

    public static class Option {

        /**
         * The option's own uuid, separate from the ballot's uuid in Ballot.
         */
        private String uuid;
        private String content;

        public String getUuid() {
            return uuid;
        }

        public String getContent() {
            return content;
        }
    }
}
