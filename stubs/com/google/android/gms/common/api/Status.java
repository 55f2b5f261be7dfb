// Stand-in for com.google.android.gms.common.api.Status (sign-in service): the outcome of a call.
package com.google.android.gms.common.api;

/**
 * Holds one status code; only code 0 counts as success.
 */
public final class Status {
    public static final int SUCCESS = 0;
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
