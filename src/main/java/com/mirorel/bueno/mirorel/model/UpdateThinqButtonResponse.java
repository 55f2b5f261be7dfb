/*
 * Holds a success flag mapped by Gson as a boxed Boolean with no getter.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class UpdateThinqButtonResponse {
  @SerializedName("success")
    private Boolean success;

    public UpdateThinqButtonResponse(Boolean success) {
        this.success = success;
    }
}
