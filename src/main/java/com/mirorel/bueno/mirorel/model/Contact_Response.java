/*
 * Parses a contact-list reply into a success flag plus an array of EditedContactResponse.Data
 * entries.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Contact_Response {
    /**
     * Boxed, so it is null rather than false when the reply omits the key.
     */
    @SerializedName("success")
    private Boolean success;
    // the contacts, each as geteditedContact answers one
    @SerializedName("data")
    private ArrayList<EditedContactResponse.Data> data;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<EditedContactResponse.Data> getData() {
        return data;
    }
}
