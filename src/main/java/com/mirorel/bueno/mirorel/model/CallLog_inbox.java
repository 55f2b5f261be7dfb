/*
 * Plain in-memory model of one call log row, with no Gson annotations on it. An instance comes
 * either from the long constructor, which copies one argument into each field, or from the
 * two-argument constructor, which sets only the date-layout flag and the date. Every other field
 * stays at its default until a setter fills it. Apart from construction, the class is getters and
 * setters only: no method derives one field from another, so counts such as feedbacksArraysize and
 * tagListArraysize hold exactly what the caller passed.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.ArrayList;

public class CallLog_inbox
{
    /**
     * A Boolean wrapper. The long constructor boxes a primitive, so the field is never null there,
     * but the two-argument constructor and setDatelayoutshow accept null.
     */
    private Boolean datelayoutshow;
    private String chNumberId;
    /**
     * Primitive, so it reads false on an instance built by the two-argument constructor, while the
     * wrapper flags just below read null.
     */
    private boolean warmTransferFlag;
    private Boolean deviceLowCreditFlage,networkDisturbance,creditFlage;
    private String contactEmail;
    private String contactCompany;
    private String contactType;
    private Boolean read;
    /**
     * A String here, unlike the Boolean of the same name in CallLogDetails_response, so values
     * pass through as text.
     */
    private String extensionCall;
    private String callNotes;
    private String callType;
    /**
     * Stored as given; no date or time field in this class is converted with it.
     */
    private String timeZone;
    private String from;
    private String to;
    private String date;
    private String time;
    private String id;
    private String dateToShow;
    private String createdDate;
    private String contactName;
    private String callDuration;
    private String contactId;
    private String toName;
    private String fromName;
    private String callstatus;
    private String callerName;
    private String warmtransferTo;
    private String warmtranferFrom;
    private String callSid;
    /**
     * Each fb_ field is a single string rather than a list. feedbacksArraysize below is a separate
     * int that nothing here computes from them.
     */
    private String fb_taggeduser_id;
    private String fb_taggeduser_user;
    private String fb_id;
    private String fb_createdDate;
    private String fb_feedback;
    private String fb_userName;
    private String recordingUrl;
    private String recordingStatus;
    /**
     * Kept as a String, not an int, and filled from the page_pos constructor parameter.
     */
    private String page_position;
    private String transcriptionText;
    private int feedbacksArraysize;
    private ArrayList<String> tagNames;
    private String tagNameMulti;
    private int tagListArraysize;




    /**
     * Arguments are positional, and their order differs from the field order above; for example,
     * chNumbberId comes after the fb_ values and is stored in chNumberId. Most parameters are
     * Strings, so swapping two of them still compiles and silently puts values in the wrong
     * fields; check every call site when changing this list.
     */
    public CallLog_inbox(boolean datelayoutshow,String callType,String timeZone, String from, String to,String date,String time, String id,String dateToShow,String createdDate, String contactName, String callDuration, String contactId,
                         String toName, String fromName, String callstatus,String callerName,String callSid,String fb_taggeduser_id,String fb_taggeduser_user,String fb_id,String fb_createdDate,
                         String fb_feedback,String fb_userName,String chNumbberId,boolean warmTransferFlag,Boolean deviceLowCreditFlage,Boolean networkDisturbance,Boolean creditFlage,String contactEmail,String contactCompany,
                         String contactType,Boolean read,String extensionCall,String callNotes,String warmtransferTo,String warmtranferFrom,String recordingUrl,String recordingStatus,String page_pos,String transcriptionText,
                         int feedbacksArraysize,ArrayList<String> tagNames,String tagNameMulti,int tagListArraysize){
        this.datelayoutshow=datelayoutshow;
        this.callType = callType;
        this.timeZone = timeZone;
        this.from = from;
        this.to = to;
        this.date = date;
        this.time = time;
        this.id = id;
        this.dateToShow = dateToShow;
        this.createdDate = createdDate;
        this.contactName = contactName;
        this.callDuration = callDuration;
        this.contactId = contactId;
        this.toName = toName;
        this.fromName = fromName;
        this.callstatus = callstatus;
        this.callerName=callerName;
        this.callSid=callSid;
        this.fb_taggeduser_id=fb_taggeduser_id;
        this.fb_taggeduser_user=fb_taggeduser_user;
        this.fb_id=fb_id;
        this.fb_createdDate=fb_createdDate;
        this.fb_feedback=fb_feedback;
        this.fb_userName=fb_userName;
        this.chNumberId=chNumbberId;
        this.warmTransferFlag=warmTransferFlag;
        this.deviceLowCreditFlage=deviceLowCreditFlage;
        this.networkDisturbance=networkDisturbance;
        this.creditFlage=creditFlage;
        this.contactEmail = contactEmail;
        this.contactCompany=contactCompany;
        this.contactType=contactType;
        this.read=read;
        this.extensionCall=extensionCall;
        this.callNotes=callNotes;
        this.warmtransferTo=warmtransferTo;
        this.warmtranferFrom=warmtranferFrom;
        this.recordingUrl=recordingUrl;
        this.recordingStatus=recordingStatus;
        this.page_position=page_pos;
        this.transcriptionText=transcriptionText;
        this.feedbacksArraysize=feedbacksArraysize;
        // The list reference is stored without copying, so the caller's later changes to that list
        // appear through getTagNames().
        this.tagNames=tagNames;
        this.tagNameMulti=tagNameMulti;
        this.tagListArraysize=tagListArraysize;

    }

    public int getTagListArraysize() {
        return tagListArraysize;
    }

    public void setTagListArraysize(int tagListArraysize) {
        this.tagListArraysize = tagListArraysize;
    }

    public String getTagNameMulti() {
        return tagNameMulti;
    }

    public void setTagNameMulti(String tagNameMulti) {
        this.tagNameMulti = tagNameMulti;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    /**
     * Replaces only the list; tagNameMulti and tagListArraysize keep their previous values.
     */
    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public int getFeedbacksArraysize() {
        return feedbacksArraysize;
    }

    public void setFeedbacksArraysize(int feedbacksArraysize) {
        this.feedbacksArraysize = feedbacksArraysize;
    }

    public String getTranscriptionText() {
        return transcriptionText;
    }

    public void setTranscriptionText(String transcriptionText) {
        this.transcriptionText = transcriptionText;
    }

    public String getPage_position() {
        return page_position;
    }

    public void setPage_position(String page_position) {
        this.page_position = page_position;
    }

    public String getRecordingStatus() {
        return recordingStatus;
    }

    public void setRecordingStatus(String recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    /**
     * Named isX because the field is a primitive boolean; the wrapper flags below use getX and can
     * return null.
     */
    public boolean isWarmTransferFlag() {
        return warmTransferFlag;
    }

    public void setWarmTransferFlag(boolean warmTransferFlag) {
        this.warmTransferFlag = warmTransferFlag;
    }

    public Boolean getDeviceLowCreditFlage() {
        return deviceLowCreditFlage;
    }

    public void setDeviceLowCreditFlage(Boolean deviceLowCreditFlage) {
        this.deviceLowCreditFlage = deviceLowCreditFlage;
    }

    public Boolean getNetworkDisturbance() {
        return networkDisturbance;
    }

    public void setNetworkDisturbance(Boolean networkDisturbance) {
        this.networkDisturbance = networkDisturbance;
    }

    public Boolean getCreditFlage() {
        return creditFlage;
    }

    public void setCreditFlage(Boolean creditFlage) {
        this.creditFlage = creditFlage;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    /**
     * Null when the instance came from the two-argument constructor or the caller passed null, so
     * unboxing the result needs a null check first.
     */
    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getExtensionCall() {
        return extensionCall;
    }

    public void setExtensionCall(String extensionCall) {
        this.extensionCall = extensionCall;
    }

    public String getCallNotes() {
        return callNotes;
    }

    public void setCallNotes(String callNotes) {
        this.callNotes = callNotes;
    }

    public String getWarmtransferTo() {
        return warmtransferTo;
    }

    public void setWarmtransferTo(String warmtransferTo) {
        this.warmtransferTo = warmtransferTo;
    }

    /**
     * The accessor names keep the field's spelling, warmtranferFrom, which differs from
     * warmtransferTo.
     */
    public String getWarmtranferFrom() {
        return warmtranferFrom;
    }

    public void setWarmtranferFrom(String warmtranferFrom) {
        this.warmtranferFrom = warmtranferFrom;
    }

    /**
     * Leaves every field except datelayoutshow and date at its default. That means null for the
     * Strings, the Boolean wrappers and tagNames, 0 for the two ints, and false for
     * warmTransferFlag.
     */
    public CallLog_inbox(Boolean datelayoutshow,String date) {
        this.datelayoutshow = datelayoutshow;
        this.date = date;
    }

    /**
     * Returns the wrapper as stored, so the result can be null; Boolean.TRUE.equals(...) treats
     * null as false.
     */
    public Boolean isDatelayoutShow() {
        return datelayoutshow;
    }

    public String getChNumberId() {
        return chNumberId;
    }

    public void setChNumberId(String chNumberId) {
        this.chNumberId = chNumberId;
    }

    public void setDatelayoutshow(Boolean datelayoutshow) {
        this.datelayoutshow = datelayoutshow;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateToShow() {
        return dateToShow;
    }

    public void setDateToShow(String dateToShow) {
        this.dateToShow = dateToShow;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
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

    public String getCallstatus() {
        return callstatus;
    }

    public void setCallstatus(String callstatus) {
        this.callstatus = callstatus;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallSid() {
        return callSid;
    }

    public void setCallSid(String callSid) {
        this.callSid = callSid;
    }

    public String getFb_taggeduser_id() {
        return fb_taggeduser_id;
    }

    public void setFb_taggeduser_id(String fb_taggeduser_id) {
        this.fb_taggeduser_id = fb_taggeduser_id;
    }

    public String getFb_taggeduser_user() {
        return fb_taggeduser_user;
    }

    public void setFb_taggeduser_user(String fb_taggeduser_user) {
        this.fb_taggeduser_user = fb_taggeduser_user;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getFb_createdDate() {
        return fb_createdDate;
    }

    public void setFb_createdDate(String fb_createdDate) {
        this.fb_createdDate = fb_createdDate;
    }

    public String getFb_feedback() {
        return fb_feedback;
    }

    public void setFb_feedback(String fb_feedback) {
        this.fb_feedback = fb_feedback;
    }

    public String getFb_userName() {
        return fb_userName;
    }

    public void setFb_userName(String fb_userName) {
        this.fb_userName = fb_userName;
    }
}
