/*
 * Holds one text message as five strings (an id, a time, the body, an author and a read status)
 * and lets Android pass it between components as a Parcelable. writeToParcel writes the five
 * fields and the Parcel constructor reads them back in the same order, so the two must always be
 * changed together.
 */
package com.mirorel.bueno.mirorel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Messages implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so swapping two reads would silently swap their values.
     */
    protected Messages(Parcel in) {
        smsUUID = in.readString();
        smsTime = in.readString();
        smsContent = in.readString();
        smsAuther = in.readString();
        readStatus = in.readString();
    }

    public Messages(String smsUUID, String smsTime, String smsContent, String smsAuther, String readStatus) {
        this.smsUUID = smsUUID;
        this.smsTime = smsTime;
        this.smsContent = smsContent;
        this.smsAuther = smsAuther;
        this.readStatus = readStatus;
    }

    /**
     * Android looks up this static field by name when it rebuilds a Messages from a Parcel or
     * needs a typed array of them.
     */
    public static final Creator<Messages> CREATOR = new Creator<Messages>() {
        @Override
        public Messages createFromParcel(Parcel in) {
            return new Messages(in);
        }

        @Override
        public Messages[] newArray(int size) {
            return new Messages[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsUUID);
        dest.writeString(smsTime);
        dest.writeString(smsContent);
        dest.writeString(smsAuther);
        dest.writeString(readStatus);
    }

    private String smsUUID;
    private String smsTime;
    private String smsContent;
    private String smsAuther;
    private String readStatus;

    public String getSmsUUID() {
        return smsUUID;
    }

    public void setSmsUUID(String smsUUID) {
        this.smsUUID = smsUUID;
    }

    public String getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(String smsTime) {
        this.smsTime = smsTime;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSmsAuther() {
        return smsAuther;
    }

    public void setSmsAuther(String smsAuther) {
        this.smsAuther = smsAuther;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
