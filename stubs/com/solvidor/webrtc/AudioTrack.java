// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

/** The local audio track; no sound is captured, enabled only marks it muted or not. */
public class AudioTrack {
    private static long lastId;

    public final String id;
    private final long nativeAudioTrack = ++lastId;
    private boolean enabled = true;
    private boolean disposed;

    AudioTrack(String id) {
        this.id = id;
    }

    public long getNativeAudioTrack() {
        return nativeAudioTrack;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enabled) {
        if (disposed) return false;
        this.enabled = enabled;
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
