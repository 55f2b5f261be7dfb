/*
 * Parses a reply holding one contact under data: its id, name, primary number, email, company,
 * user value and a list of further numbers. Contact_Response reuses the nested Data type for each
 * element of its list.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditedContactResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("_id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("number")
        private String number;
        @SerializedName("email")
        private String email;
        @SerializedName("company")
        private String company;
        /**
         * Read as a String, so the JSON value must be text or a primitive; a nested object here
         * makes Gson fail.
         */
        @SerializedName("user")
        private String user;
        /**
         * Each entry is a numberArray with its own _id and deleteStatus; the list stays null when
         * the key is absent.
         */
        @SerializedName("numberArray")
        private List<numberArray> numberArray = null;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany() {
            return company;
        }

        public String getUser() {
            return user;
        }

        public List<numberArray> getNumberArray() {
            return numberArray;
        }
    }
}
