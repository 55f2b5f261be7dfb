/*
 * Keeps only the reply's success flag; getSuccess may return null when absent.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class CaaLog_readinbox_res {

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
