// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

public class RtpTransceiver {
    public static class RtpSender {
        private final AudioTrack track;

        RtpSender(AudioTrack track) {
            this.track = track;
        }

        public AudioTrack track() {
            return track;
        }
    }

    private final RtpSender sender;
    final RtpReceiver receiver = new RtpReceiver();

    RtpTransceiver(AudioTrack track) {
        sender = new RtpSender(track);
    }

    public RtpSender getSender() {
        return sender;
    }
}
