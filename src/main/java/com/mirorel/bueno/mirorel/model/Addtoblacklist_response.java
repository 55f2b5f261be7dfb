/*
 * Holds the list under the reply's "data" key; getData returns null when that key is absent.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Addtoblacklist_response {

    @SerializedName("data")
    private List<blockNumberList> data = null;

    public List<blockNumberList> getData() {
        return data;
    }
}
