// Stand-in for com.twilio.voice.CallException (the calling service's SDK; its served build needs
// Android native code): why a call failed.
package com.twilio.voice;

public class CallException extends Exception {
    private final int errorCode;
    private final String explanation;

    public CallException(int errorCode, String message, String explanation) {
        super(message);
        this.errorCode = errorCode;
        this.explanation = explanation;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExplanation() {
        return explanation;
    }
}
