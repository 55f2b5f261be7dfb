/*
 * Models a call record in one of two forms: a minimal one from the two-argument constructor that
 * carries only datelayoutShow and date, or a full one from the long positional constructor. Each
 * field has a getter and setter, so a record can be changed after it is built. Durations, dates,
 * statuses and ids stay as raw strings, and nothing here parses or validates them. Three flags are
 * primitive booleans and four are Boolean wrappers, so readers must tell false from null.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.ArrayList;

public class CallLog {
    /**
     * Primitive, so it defaults to false. In a record from the two-argument constructor, this flag
     * and date are the only fields given values.
     */
    private boolean datelayoutShow;
    private String callType;
    private String from;
    private String to;
    /**
     * Both constructors set this. The long constructor takes it from the argument after
     * warmTransferFlag, not from beside from and to.
     */
    private String date;
    private String time;
    private String dateToShow;
    /**
     * Kept as text exactly as supplied; no unit or format is imposed.
     */
    private String callDuration;
    private String fromName;
    private String toName;
    private String callHoldFilePath;
    private String recordingUrl;
    private String recordingStatus;
    private String callstatus;
    private String transfer_fromname;
    private String transfer_toname;
    private String transfer_type;
    private String transfer_callstatus;
    private String transfer_data;
    private String transfer_recordingurl;
    /**
     * The field is named isPlay but its accessors are isPlay() and setPlay(). Tools that map by
     * field name therefore see isPlay, while bean-style tools see a property called play.
     */
    private boolean isPlay;
    private String contactCompany;
    private String contactEmail;
    private String contactId;
    private String page_position;
    private String contactType;
    private String createDate;
    /**
     * A primitive field, although the long constructor takes a Boolean for it. Passing null there
     * throws NullPointerException during unboxing.
     */
    private boolean warmTransferFlag;
    private String chNumberId;
    private String callerName;
    private String callNotes;
    /**
     * This flag and the three after it are Boolean wrappers, so they start as null and stay null
     * until a constructor or setter assigns them. Unboxing a getter's result without a null check
     * throws NullPointerException.
     */
    private Boolean networkDisturbance;
    private Boolean recordingDisplay;
    private String callSid;
    private Boolean creditFlage;
    private Boolean deviceLowCreditFlage;
    private String tr_to;
    private String tr_from;
    private String tr_duration;
    private String tr_notes;
    private String transcriptionText;
    private String extensionCall;
    private String warmTransferTo;
    private String warmTransferFrom;
    /**
     * The constructor and setTagNames both store the caller's list itself, not a copy, so later
     * changes to that list show up here.
     */
    private ArrayList<TagNames> tagNames;
    private String _id;
    private String tagNameMulti;

    /**
     * Returns the same list object held in the field, so a caller that modifies it also changes
     * this record.
     */
    public ArrayList<TagNames> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<TagNames> tagNames) {
        this.tagNames = tagNames;
    }

    /**
     * tagNameMulti is a separate String and is not kept in step with tagNames; setting one leaves
     * the other unchanged.
     */
    public String getTagNameMulti() {
        return tagNameMulti;
    }

    public void setTagNameMulti(String tagNameMulti) {
        this.tagNameMulti = tagNameMulti;
    }

    /**
     * These names are stored apart from warmTransferFlag; setting them does not change the flag.
     */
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

    /**
     * Stored as a String rather than a flag, so any value, including null, is accepted.
     */
    public String getExtensionCall() {
        return extensionCall;
    }

    public void setExtensionCall(String extensionCall) {
        this.extensionCall = extensionCall;
    }

    /**
     * Builds a minimal record. Only datelayoutShow and date are set; every other String and
     * Boolean field stays null and the other primitive flags stay false. Code reading such a
     * record cannot rely on any call detail being present.
     */
    public CallLog(boolean datelayoutShow ,String date) {
        this.datelayoutShow = datelayoutShow;
        this.date = date;
    }
    /**
     * Assigns each argument to the field with the same name. The parameters are positional and
     * most are adjacent Strings, so swapping two still compiles but stores values under the wrong
     * fields. For example, passing the recipient's name in the fromName slot makes getFromName
     * return the recipient.
     */
    public CallLog(boolean datelayoutShow, String callType, String from, String to, String time, String callDuration, String fromName, String toName, String callHoldFilePath, String recordingUrl, String recordingStatus, String callstatus, String transfer_fromname, String transfer_toname, String transfer_type, String transfer_callstatus, String transfer_data, String transfer_recordingurl, boolean isPlay, String contactCompany, String contactEmail, String contactId, String page_position, String contactType, String createDate, Boolean warmTransferFlag, String date, String chNumberId, String callerName, String callNotes, Boolean networkDisturbance, Boolean recordingDisplay, String callSid, Boolean creditFlage, Boolean deviceLowCreditFlage, String tr_to, String tr_from, String tr_duration, String tr_notes, String transcriptionText, String extensionCall, String warmTransferTo, String warmTransferFrom, ArrayList<TagNames> tagNames, String _id,String tagNameMulti) {
        this.datelayoutShow = datelayoutShow;
        this.callType = callType;
        this.from = from;
        this.to = to;
        this.time = time;
        this.dateToShow = dateToShow;
        this.callDuration = callDuration;
        this.fromName = fromName;
        this.toName = toName;
        this.callHoldFilePath = callHoldFilePath;
        this.recordingUrl = recordingUrl;
        this.recordingUrl = recordingUrl;
        this.recordingStatus = recordingStatus;
        this.callstatus = callstatus;
        this.transfer_fromname = transfer_fromname;
        this.transfer_toname = transfer_toname;
        this.transfer_type = transfer_type;
        this.transfer_callstatus = transfer_callstatus;
        this.transfer_data = transfer_data;
        this.transfer_recordingurl = transfer_recordingurl;
        this.isPlay = isPlay;
        this.contactCompany = contactCompany;
        this.contactEmail = contactEmail;
        this.contactId = contactId;
        this.page_position = page_position;
        this.contactType = contactType;
        this.createDate = createDate;
        this.warmTransferFlag = warmTransferFlag;
        this.date = date;
        this.chNumberId = chNumberId;
        this.callerName = callerName;
        this.callNotes = callNotes;
        this.networkDisturbance = networkDisturbance;
        this.recordingDisplay = recordingDisplay;
        this.callSid = callSid;
        this.creditFlage = creditFlage;
        this.deviceLowCreditFlage = deviceLowCreditFlage;
        this.tr_to = tr_to;
        this.tr_from = tr_from;
        this.tr_duration = tr_duration;
        this.tr_notes = tr_notes;
        this.transcriptionText = transcriptionText;
        this.extensionCall = extensionCall;
        this.warmTransferTo = warmTransferTo;
        this.warmTransferFrom = warmTransferFrom;
        this.tagNames = tagNames;
        this._id = _id;
        this.tagNameMulti = tagNameMulti;
    }

    /**
     * Uses the is- prefix because the field is primitive; returns false unless a constructor or
     * setter stored true.
     */
    public boolean isDatelayoutShow() {
        return datelayoutShow;
    }

    public void setDatelayoutShow(boolean datelayoutShow) {
        this.datelayoutShow = datelayoutShow;
    }

    /**
     * callType is free text; no set of allowed values is enforced here.
     */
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

    /**
     * Returns the date given to either constructor or to setDate. It is null only if null was
     * passed.
     */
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

    public String getDateToShow() {
        return dateToShow;
    }

    public void setDateToShow(String dateToShow) {
        this.dateToShow = dateToShow;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallstatus() {
        return callstatus;
    }

    public void setCallstatus(String callstatus) {
        this.callstatus = callstatus;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * The parameter is named play, so the unqualified isPlay on the left refers to the field
     * without needing this.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Exposes the underscore-named _id field, which the long constructor takes as its
     * second-to-last argument.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns recordingUrl exactly as given; its URL form is not checked.
     */
    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    /**
     * contactId is stored next to contactCompany, contactEmail and contactType, but no link
     * between them is checked.
     */
    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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

    public String getCallHoldFilePath() {
        return callHoldFilePath;
    }

    public void setCallHoldFilePath(String callHoldFilePath) {
        this.callHoldFilePath = callHoldFilePath;
    }

    public String getRecordingStatus() {
        return recordingStatus;
    }

    public void setRecordingStatus(String recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    /**
     * The transfer_ fields are independent of fromName, toName and callstatus. Each holds its own
     * value and has its own getter and setter.
     */
    public String getTransfer_fromname() {
        return transfer_fromname;
    }

    public void setTransfer_fromname(String transfer_fromname) {
        this.transfer_fromname = transfer_fromname;
    }

    public String getTransfer_toname() {
        return transfer_toname;
    }

    public void setTransfer_toname(String transfer_toname) {
        this.transfer_toname = transfer_toname;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    public String getTransfer_callstatus() {
        return transfer_callstatus;
    }

    public void setTransfer_callstatus(String transfer_callstatus) {
        this.transfer_callstatus = transfer_callstatus;
    }

    public String getTransfer_data() {
        return transfer_data;
    }

    public void setTransfer_data(String transfer_data) {
        this.transfer_data = transfer_data;
    }

    public String getTransfer_recordingurl() {
        return transfer_recordingurl;
    }

    public void setTransfer_recordingurl(String transfer_recordingurl) {
        this.transfer_recordingurl = transfer_recordingurl;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * page_position is a String, so no numeric range is enforced here.
     */
    public String getPage_position() {
        return page_position;
    }

    public void setPage_position(String page_position) {
        this.page_position = page_position;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Always a definite true or false, unlike the Boolean flags below, because the field is
     * primitive.
     */
    public boolean isWarmTransferFlag() {
        return warmTransferFlag;
    }

    public void setWarmTransferFlag(boolean warmTransferFlag) {
        this.warmTransferFlag = warmTransferFlag;
    }

    public String getChNumberId() {
        return chNumberId;
    }

    public void setChNumberId(String chNumberId) {
        this.chNumberId = chNumberId;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallNotes() {
        return callNotes;
    }

    public void setCallNotes(String callNotes) {
        this.callNotes = callNotes;
    }

    /**
     * Returns null when the value was never set, as in any record from the two-argument
     * constructor.
     */
    public Boolean getNetworkDisturbance() {
        return networkDisturbance;
    }

    public void setNetworkDisturbance(Boolean networkDisturbance) {
        this.networkDisturbance = networkDisturbance;
    }

    public Boolean getRecordingDisplay() {
        return recordingDisplay;
    }

    public void setRecordingDisplay(Boolean recordingDisplay) {
        this.recordingDisplay = recordingDisplay;
    }

    public String getCallSid() {
        return callSid;
    }

    public void setCallSid(String callSid) {
        this.callSid = callSid;
    }

    /**
     * Returns null in the same cases as getNetworkDisturbance, since the field is also a Boolean
     * wrapper.
     */
    public Boolean getCreditFlage() {
        return creditFlage;
    }

    public void setCreditFlage(Boolean creditFlage) {
        this.creditFlage = creditFlage;
    }

    public Boolean getDeviceLowCreditFlage() {
        return deviceLowCreditFlage;
    }

    public void setDeviceLowCreditFlage(Boolean deviceLowCreditFlage) {
        this.deviceLowCreditFlage = deviceLowCreditFlage;
    }

    /**
     * The four tr_ fields are separate strings. The long constructor fills them from consecutive
     * arguments after deviceLowCreditFlage, in the order to, from, duration, notes.
     */
    public String getTr_to() {
        return tr_to;
    }

    public void setTr_to(String tr_to) {
        this.tr_to = tr_to;
    }

    public String getTr_from() {
        return tr_from;
    }

    public void setTr_from(String tr_from) {
        this.tr_from = tr_from;
    }

    public String getTr_duration() {
        return tr_duration;
    }

    public void setTr_duration(String tr_duration) {
        this.tr_duration = tr_duration;
    }

    public String getTr_notes() {
        return tr_notes;
    }

    public void setTr_notes(String tr_notes) {
        this.tr_notes = tr_notes;
    }

    /**
     * Returns the stored text unchanged; nothing in this class derives it from callNotes or
     * tr_notes.
     */
    public String getTranscriptionText() {
        return transcriptionText;
    }

    public void setTranscriptionText(String transcriptionText) {
        this.transcriptionText = transcriptionText;
    }


}
