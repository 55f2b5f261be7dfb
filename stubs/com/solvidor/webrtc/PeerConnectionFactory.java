// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static class AudioSource {
    }

    public static class InitializationOptions {
        final String nativeLibraryName;
        final Loggable loggable;

        InitializationOptions(String nativeLibraryName, Loggable loggable) {
            this.nativeLibraryName = nativeLibraryName;
            this.loggable = loggable;
        }

        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            private String nativeLibraryName = "jingle_peerconnection_so";
            private Loggable loggable;

            public Builder setNativeLibraryName(String name) {
                nativeLibraryName = name;
                return this;
            }

            public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
                this.loggable = loggable;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(nativeLibraryName, loggable);
            }
        }
    }

    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    private static boolean initialized;

    /** Loads the SDK's native library once, as the engine does. */
    public static synchronized void initialize(InitializationOptions options) {
        Logging.loggable = options.loggable;
        if (initialized) return;
        System.loadLibrary(options.nativeLibraryName);
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        return new PeerConnection(configuration, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }
}
