/*
 * Maps a Gson-parsed reply holding a success flag and one Data object with call status, created
 * date, full name and call type strings.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class LastCall_Response {
    @SerializedName("success")
    private Boolean success;
    /**
     * Null when the reply has no data key, so the result of getData must be checked before its
     * fields are read.
     */
    @SerializedName("data")
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so code outside Gson needs an enclosing LastCall_Response instance
     * to create one.
     */
    public class Data {

        @SerializedName("callStatus")
        private String callStatus;
        /**
         * The key is the all-lower-case createddate, and the value stays the raw string the server
         * sent, with no date parsing here.
         */
        @SerializedName("createddate")
        private String createddate;
        @SerializedName("fullName")
        private String fullName;
        @SerializedName("callType")
        private String callType;

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getCreateddate() {
            return createddate;
        }

        public void setCreateddate(String createddate) {
            this.createddate = createddate;
        }

        public String getCallStatus() {
            return callStatus;
        }

        public void setCallStatus(String callStatus) {
            this.callStatus = callStatus;
        }

    }

}
