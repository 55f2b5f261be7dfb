/*
 * Maps a call-log reply: a success flag and a list of call records under "data". Each record
 * carries its feedback entries and tags. Most record getters replace missing values with defaults,
 * so callers can use the result without null checks. The exceptions are the ids, numbers, dates,
 * status, duration and call sid, which are returned as stored.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallLog_Response {
    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private ArrayList<Data> data;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    // one call log, as the call log and the inbox (CallLog_inbox_response) list it
    public class Data {
        private String _id, callType, from, to, date, time, dateToShow, createdDate, fromName, toName, callerName, contactName, callStatus,
                callDuration, recordingUrl, recordingStatus, callHoldFilePath, contactId, contactEmail, contactCompany, contactType, chNumberId,
                callNotes, callSid, transcriptionText, extensionCall, warmTransferTo, warmTransferFrom, timeZone;
        private Boolean warmTransferFlag, networkDisturbance, recordingDisplay, creditFlage, deviceLowCreditFlage, read;
        private ArrayList<Feedback> feedbacks;
        private ArrayList<CallTag> callTags;

        public String get_id() { return _id; }
        public String getCallType() { return callType; }
        public String getFrom() { return from; }
        public String getTo() { return to; }
        public String getDate() { return date; }
        public String getTime() { return time; }
        public String getDateToShow() { return dateToShow; }
        public String getCreatedDate() { return createdDate; }
        /**
         * Names and other text fields fall back to "" when missing. getFrom, getTo, getDate and
         * getCallStatus do not, and can return null.
         */
        public String getFromName() { return fromName == null ? "" : fromName; }
        public String getToName() { return toName == null ? "" : toName; }
        public String getCallerName() { return callerName == null ? "" : callerName; }
        public String getContactName() { return contactName == null ? "" : contactName; }
        public String getCallStatus() { return callStatus; }
        public String getCallDuration() { return callDuration; }
        public String getRecordingUrl() { return recordingUrl == null ? "" : recordingUrl; }
        public String getRecordingStatus() { return recordingStatus == null ? "" : recordingStatus; }
        public String getCallHoldFilePath() { return callHoldFilePath == null ? "" : callHoldFilePath; }
        public String getContactId() { return contactId == null ? "" : contactId; }
        public String getContactEmail() { return contactEmail == null ? "" : contactEmail; }
        public String getContactCompany() { return contactCompany == null ? "" : contactCompany; }
        public String getContactType() { return contactType == null ? "" : contactType; }
        public String getChNumberId() { return chNumberId; }
        public String getCallNotes() { return callNotes == null ? "" : callNotes; }
        public String getCallSid() { return callSid; }
        public String getTranscriptionText() { return transcriptionText == null ? "" : transcriptionText; }
        public String getExtensionCall() { return extensionCall == null ? "" : extensionCall; }
        public String getWarmTransferTo() { return warmTransferTo == null ? "" : warmTransferTo; }
        public String getWarmTransferFrom() { return warmTransferFrom == null ? "" : warmTransferFrom; }
        public String getTimeZone() { return timeZone == null ? "" : timeZone; }
        /**
         * A missing flag reads as false, except recordingDisplay, which reads as true; a recording
         * stays displayed unless the reply sets it to false.
         */
        public Boolean getWarmTransferFlag() { return warmTransferFlag != null && warmTransferFlag; }
        public Boolean getNetworkDisturbance() { return networkDisturbance != null && networkDisturbance; }
        public Boolean getRecordingDisplay() { return recordingDisplay == null || recordingDisplay; }
        public Boolean getCreditFlage() { return creditFlage != null && creditFlage; }
        public Boolean getDeviceLowCreditFlage() { return deviceLowCreditFlage != null && deviceLowCreditFlage; }
        public Boolean getRead() { return read != null && read; }
        /**
         * When there are no feedbacks, a new empty list is returned each time and not stored, so
         * adding to it changes nothing in the record.
         */
        public ArrayList<Feedback> getFeedbacks() { return feedbacks == null ? new ArrayList<Feedback>() : feedbacks; }
        /**
         * Collects each tag's name in reply order. With no tags it returns an empty list, and a
         * tag without a name adds a null entry.
         */
        public ArrayList<String> getTagNames() {
            ArrayList<String> names = new ArrayList<>();
            if (callTags != null) for (CallTag t : callTags) names.add(t.tagName);
            return names;
        }
    }

    /**
     * Holds only the tag name, which is read through Data.getTagNames.
     */
    public class CallTag {
        private String tagName;
    }

    /**
     * One feedback entry on a call. Its getters return the stored values, so any of them can be
     * null when the reply omits the key.
     */
    public class Feedback {
        private String _id, feedback, userName, createdDate;

        public String get_id() { return _id; }
        public String getFeedback() { return feedback; }
        public String getUserName() { return userName; }
        public String getCreatedDate() { return createdDate; }
    }
}
