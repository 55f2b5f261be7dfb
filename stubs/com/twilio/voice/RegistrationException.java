// Stand-in for com.twilio.voice.RegistrationException (the calling service's SDK; its served build
// needs Android native code): why a (un)registration failed.
package com.twilio.voice;

public class RegistrationException extends Exception {
    private final int errorCode;
    private final String explanation;

    public RegistrationException(int errorCode, String message, String explanation) {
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
