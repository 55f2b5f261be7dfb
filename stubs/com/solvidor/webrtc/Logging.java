// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    static Loggable loggable;

    static void log(String tag, String message) {
        if (loggable != null) loggable.onLogMessage(message, Severity.LS_INFO, tag);
    }
}
