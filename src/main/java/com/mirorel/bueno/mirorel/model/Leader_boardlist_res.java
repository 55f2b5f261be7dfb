/*
 * Parses a leaderboard reached as data.leaderBoardList, where each entry gives a full name, a
 * completed-call value and a gamification value.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Leader_boardlist_res {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Stays null when the key is missing; the list keeps the order of the JSON array.
         */
        @SerializedName("leaderBoardList")
        private List<LeaderBoardList> leaderBoardList = null;

        public List<LeaderBoardList> getLeaderBoardList() {
            return leaderBoardList;
        }

        public class LeaderBoardList {
            @SerializedName("fullname")
            private String fullname;
            /**
             * Kept as a String, so a JSON number arrives as its text, such as "12"; parse it
             * before ranking or summing.
             */
            @SerializedName("completeCall")
            private String completeCall;
            @SerializedName("gamification")
            private String gamification;

            public String getFullname() {
                return fullname;
            }

            public String getCompleteCall() {
                return completeCall;
            }

            public String getGamification() {
                return gamification;
            }
        }
    }
}
