/*
 * Describes one entry of a contact's numberArray list: the number, its own id and a delete status
 * string. Gson reads the id from the "_id" key, and the constructor lets code build entries
 * directly.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class numberArray {
    private String number;
    @SerializedName("_id")
    private String _SubContactid;
    private String deleteStatus;

    public numberArray(String number, String _SubContactid, String deleteStatus) {
        this.number = number;
        this._SubContactid = _SubContactid;
        this.deleteStatus = deleteStatus;
    }

    public String getNumber() {
        return number;
    }

    public String get_SubContactid() {
        return _SubContactid;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }
}
