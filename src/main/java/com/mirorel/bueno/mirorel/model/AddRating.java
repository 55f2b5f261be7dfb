/*
 * Groups a rating with its reason, free-text comment, call type and user id in public fields.
 * ratingStar is a String, so no star range is enforced here.
 */
package com.mirorel.bueno.mirorel.model;

public class AddRating {
    public String ratingStar;
    public String reason;
    public String otherComment;
    public String callType;
    public String userId;

    public AddRating(String ratingStar, String reason, String otherComment, String callType, String userId) {
        this.ratingStar = ratingStar;
        this.reason = reason;
        this.otherComment = otherComment;
        this.callType = callType;
        this.userId = userId;
    }
}
