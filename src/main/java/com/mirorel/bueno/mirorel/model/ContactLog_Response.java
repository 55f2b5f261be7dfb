/*
 * Parses a contact's call history; the path data.contactLogs yields a list of Contact_log entries.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactLog_Response {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Null when data lacks contactLogs, while an empty JSON array gives an empty list instead.
         */
        @SerializedName("contactLogs")
        private List<Contact_log> contactLogs = null;

        public List<Contact_log> getContactLogs() {
            return contactLogs;
        }
    }
}
