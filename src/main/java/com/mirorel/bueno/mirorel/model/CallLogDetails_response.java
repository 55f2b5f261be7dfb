/*
 * Gson model for a call log detail reply: a success flag plus a data object that holds a single
 * call log record, which in turn carries its tag entries and its list of transfers. Gson fills the
 * nested classes field by field through the @SerializedName keys, so the JSON key names fix the
 * wire format, not the Java field names. Readers walk it top down: getData(), then getCallLogs(),
 * then the record's getters, getCallTags() or getTransfers(). Every link in that chain is null
 * when the reply leaves the key out. Each nested class is a non-static inner class, so Java code
 * that builds one by hand needs an enclosing instance, as in response.new Data().
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallLogDetails_response {
    /**
     * This is a Boolean wrapper, so a reply without a success key leaves it null. Writing if
     * (getSuccess()) then throws on unboxing, while Boolean.TRUE.equals(getSuccess()) reads null
     * as false.
     */
    @SerializedName("success")
    private Boolean success;
    /**
     * Stays null when the reply has no data key, so callers check it before calling getCallLogs().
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
     * Middle layer between the reply and the record; it holds only the one callLog object.
     */
    public class Data {
        /**
         * The JSON key is callLog while the field and accessors say callLogs. The key maps to one
         * CallLog object, not to a list.
         */
        @SerializedName("callLog")
        private CallLog callLogs;
        /**
         * Returns the single record despite the plural name, or null when data carried no callLog
         * key.
         */
        public CallLog getCallLogs() {
            return callLogs;
        }

        public void setCallLogs(CallLog callLogs) {
            this.callLogs = callLogs;
        }

        /**
         * One call record as the server sends it. Dates, times and the duration arrive as plain
         * strings and are kept unparsed. The flags are Boolean wrappers that are null when their
         * key is missing. The nested collections are the tag entries and the transfers.
         */
        public class CallLog {
            @SerializedName("_id")
            private String _id;
            /**
             * date and time are separate raw strings; dateToShow below is its own key, and nothing
             * here derives one of them from another.
             */
            @SerializedName("date")
            private String date;
            @SerializedName("time")
            private String time;
            @SerializedName("from")
            private String from;
            @SerializedName("to")
            private String to;
            /**
             * Null until Gson sees a transfers key. An empty JSON array gives an empty list
             * instead, so only this null check tells an absent key apart from a call with no
             * transfers.
             */
            @SerializedName("transfers")
            private List<Transfer> transfers = null;
            @SerializedName("transcriptionText")
            private String transcriptionText;
            @SerializedName("callNotes")
            private String callNotes;
            /**
             * Filled from its own key only; nothing in this class ties it to warmTransferTo or
             * warmTransferFrom, which are read independently.
             */
            @SerializedName("warmTransferFlag")
            private Boolean warmTransferFlag;
            @SerializedName("callerName")
            private String callerName;
            @SerializedName("chNumberId")
            private String chNumberId;
            /**
             * The element type is the lower-case inner class callTags declared below. The field
             * may share that name because Java keeps field names and type names in separate
             * namespaces.
             */
            @SerializedName("callTags")
            private List<callTags> callTags;
            /**
             * The JSON key itself is spelled deviceLowCreditFlage, as are creditFlage and
             * updateCreditFlage below. The annotation value must keep that spelling for these
             * fields to be filled.
             */
            @SerializedName("deviceLowCreditFlage")
            private Boolean deviceLowCreditFlage;
            @SerializedName("networkDisturbance")
            private Boolean networkDisturbance;
            @SerializedName("creditFlage")
            private Boolean creditFlage;
            @SerializedName("updateCreditFlage")
            private Boolean updateCreditFlage;
            @SerializedName("callType")
            private String callType;
            @SerializedName("dateToShow")
            private String dateToShow;
            @SerializedName("contactCompany")
            private String contactCompany;
            /**
             * The key is contactEmail, but the field and its accessors are spelled contactEmaill;
             * only the annotation value has to match the reply.
             */
            @SerializedName("contactEmail")
            private String contactEmaill;
            @SerializedName("contactType")
            private String contactType;
            /**
             * Kept as text exactly as received; no unit or format is applied in this class.
             */
            @SerializedName("callDuration")
            private String callDuration;
            /**
             * A Boolean here, while CallLog_inbox keeps its extensionCall as a String, so copying
             * a value between the two needs an explicit conversion such as String.valueOf.
             */
            @SerializedName("extensionCall")
            private Boolean extensionCall;
            @SerializedName("shortName")
            private String shortName;
            @SerializedName("countryCode")
            private String countryCode;
            @SerializedName("warmTransferTo")
            private String warmTransferTo;
            @SerializedName("warmTransferFrom")
            private String warmTransferFrom;
            @SerializedName("contactId")
            private String contactId;
            @SerializedName("fromName")
            private String fromName;
            @SerializedName("toName")
            private String toName;
            @SerializedName("callHoldFilePath")
            private String callHoldFilePath;
            @SerializedName("callStatus")
            private String callStatus;
            /**
             * recordingUrl and recordingStatus come from separate keys; nothing here checks that
             * one is present when the other is.
             */
            @SerializedName("recordingUrl")
            private String recordingUrl;
            @SerializedName("recordingStatus")
            private String recordingStatus;
            @SerializedName("callSid")
            private String callSid;

            public String getCallSid() {
                return callSid;
            }

            public void setCallSid(String callSid) {
                this.callSid = callSid;
            }
            public String getTranscriptionText() {
                return transcriptionText;
            }

            public void setTranscriptionText(String transcriptionText) {
                this.transcriptionText = transcriptionText;
            }

            public String getCallNotes() {
                return callNotes;
            }

            public void setCallNotes(String callNotes) {
                this.callNotes = callNotes;
            }

            public Boolean getNetworkDisturbance() {
                return networkDisturbance;
            }

            public void setNetworkDisturbance(Boolean networkDisturbance) {
                this.networkDisturbance = networkDisturbance;
            }


            public String getCallerName() {
                return callerName;
            }

            public void setCallerName(String callerName) {
                this.callerName = callerName;
            }

            public String getChNumberId() {
                return chNumberId;
            }

            public void setChNumberId(String chNumberId) {
                this.chNumberId = chNumberId;
            }

            public Boolean getWarmTransferFlag() {
                return warmTransferFlag;
            }

            public void setWarmTransferFlag(Boolean warmTransferFlag) {
                this.warmTransferFlag = warmTransferFlag;
            }

            /**
             * Returns the list Gson built, not a copy, so changes made through it alter this
             * record. Returns null when the reply had no callTags key.
             */
            public List<callTags> getCallTags() {
                return callTags;
            }

            public void setCallTags(List<callTags> callTags) {
                this.callTags = callTags;
            }

            public Boolean getDeviceLowCreditFlage() {
                return deviceLowCreditFlage;
            }

            public void setDeviceLowCreditFlage(Boolean deviceLowCreditFlage) {
                this.deviceLowCreditFlage = deviceLowCreditFlage;
            }

            public Boolean getCreditFlage() {
                return creditFlage;
            }

            public void setCreditFlage(Boolean creditFlage) {
                this.creditFlage = creditFlage;
            }

            public Boolean getUpdateCreditFlage() {
                return updateCreditFlage;
            }

            public void setUpdateCreditFlage(Boolean updateCreditFlage) {
                this.updateCreditFlage = updateCreditFlage;
            }

            public String getCallType() {
                return callType;
            }

            public void setCallType(String callType) {
                this.callType = callType;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getTo() {
                return to;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getDateToShow() {
                return dateToShow;
            }

            public void setDateToShow(String dateToShow) {
                this.dateToShow = dateToShow;
            }

            public String getContactType() {
                return contactType;
            }

            public void setContactType(String contactType) {
                this.contactType = contactType;
            }

            public String getContactCompany() {
                return contactCompany;
            }

            public void setContactCompany(String contactCompany) {
                this.contactCompany = contactCompany;
            }

            public String getContactEmaill() {
                return contactEmaill;
            }

            public void setContactEmaill(String contactEmaill) {
                this.contactEmaill = contactEmaill;
            }

            public Boolean getExtensionCall() {
                return extensionCall;
            }

            public void setExtensionCall(Boolean extensionCall) {
                this.extensionCall = extensionCall;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getCallDuration() {
                return callDuration;
            }

            public void setCallDuration(String callDuration) {
                this.callDuration = callDuration;
            }

            public String getWarmTransferTo() {
                return warmTransferTo;
            }

            public void setWarmTransferTo(String warmTransferTo) {
                this.warmTransferTo = warmTransferTo;
            }

            public String getWarmTransferFrom() {
                return warmTransferFrom;
            }

            public void setWarmTransferFrom(String warmTransferFrom) {
                this.warmTransferFrom = warmTransferFrom;
            }

            public String getContactId() {
                return contactId;
            }

            public void setContactId(String contactId) {
                this.contactId = contactId;
            }

            public String getToName() {
                return toName;
            }

            public void setToName(String toName) {
                this.toName = toName;
            }

            public String getFromName() {
                return fromName;
            }

            public void setFromName(String fromName) {
                this.fromName = fromName;
            }

            public String getCallHoldFilePath() {
                return callHoldFilePath;
            }

            public void setCallHoldFilePath(String callHoldFilePath) {
                this.callHoldFilePath = callHoldFilePath;
            }

            public String getCallStatus() {
                return callStatus;
            }

            public void setCallStatus(String callStatus) {
                this.callStatus = callStatus;
            }

            public String getRecordingUrl() {
                return recordingUrl;
            }

            public void setRecordingUrl(String recordingUrl) {
                this.recordingUrl = recordingUrl;
            }

            public String getRecordingStatus() {
                return recordingStatus;
            }

            public void setRecordingStatus(String recordingStatus) {
                this.recordingStatus = recordingStatus;
            }

            /**
             * Returns the stored reference directly. It is null unless the reply carried a
             * transfers key or setTransfers was called.
             */
            public List<Transfer> getTransfers() {
                return transfers;
            }

            /**
             * Stores the caller's list as is, without copying, so later edits to that list show up
             * here.
             */
            public void setTransfers(List<Transfer> transfers) {
                this.transfers = transfers;
            }

            /**
             * One entry of the callTags array. Its own _id is kept apart from tagId; all four
             * values are plain strings taken from the reply.
             */
            public class callTags {
                @SerializedName("_id")
                private String _id;
                @SerializedName("tagId")
                private String tagId;
                @SerializedName("tagName")
                private String tagName;
                @SerializedName("type")
                private String type;

                public String get_id() {
                    return _id;
                }

                public void set_id(String _id) {
                    this._id = _id;
                }
                public String getTagId() {
                    return tagId;
                }

                public void setTagId(String tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
            /**
             * One element of the transfers array. Per element, it repeats the parties, names,
             * duration, status, notes and recording fields that CallLog holds for the whole call.
             * It adds transferType and a second recording address, awsRecordingUrl.
             */
            public class Transfer {
                @SerializedName("callDuration")
                private String callDuration;
                @SerializedName("from")
                private String from;
                @SerializedName("to")
                private String to;
                @SerializedName("fromName")
                private String fromName;
                @SerializedName("toName")
                private String toName;
                @SerializedName("transferType")
                private String transferType;
                @SerializedName("callStatus")
                private String callStatus;
                @SerializedName("recordingUrl")
                private String recordingUrl;
                /**
                 * Separate from recordingUrl; each is filled only from its own key, and neither is
                 * derived from the other.
                 */
                @SerializedName("awsRecordingUrl")
                private String awsRecordingUrl;
                /**
                 * Null when the key is absent, like the other Boolean fields, so unboxing it
                 * straight to boolean would throw.
                 */
                @SerializedName("recordingDisplay")
                private Boolean recordingDisplay;
                @SerializedName("callNotes")
                private String callNotes;

                public String getCallStatus() {
                    return callStatus;
                }

                public void setCallStatus(String callStatus) {
                    this.callStatus = callStatus;
                }

                public String getFromName() {
                    return fromName;
                }

                public void setFromName(String fromName) {
                    this.fromName = fromName;
                }

                public String getToName() {
                    return toName;
                }

                public void setToName(String toName) {
                    this.toName = toName;
                }

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }

                public String getFrom() {
                    return from;
                }

                public void setFrom(String from) {
                    this.from = from;
                }

                public String getTransferType() {
                    return transferType;
                }

                public void setTransferType(String transferType) {
                    this.transferType = transferType;
                }

                public String getRecordingUrl() {
                    return recordingUrl;
                }

                public void setRecordingUrl(String recordingUrl) {
                    this.recordingUrl = recordingUrl;
                }

                public String getAwsRecordingUrl() {
                    return awsRecordingUrl;
                }

                public void setAwsRecordingUrl(String awsRecordingUrl) {
                    this.awsRecordingUrl = awsRecordingUrl;
                }

                public Boolean getRecordingDisplay() {
                    return recordingDisplay;
                }

                public void setRecordingDisplay(Boolean recordingDisplay) {
                    this.recordingDisplay = recordingDisplay;
                }

                public String getCallDuration() {
                    return callDuration;
                }

                public void setCallDuration(String callDuration) {
                    this.callDuration = callDuration;
                }

                public String getCallNotes() {
                    return callNotes;
                }

                public void setCallNotes(String callNotes) {
                    this.callNotes = callNotes;
                }
            }
        }
    }
}
