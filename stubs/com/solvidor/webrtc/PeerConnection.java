// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Negotiates one audio section by offer and answer; once both descriptions are set it counts as
 * connected. No packets flow, so the stats count none.
 */
public class PeerConnection {
    public enum PortPrunePolicy { NO_PRUNE, PRUNE_BASED_ON_PRIORITY, KEEP_FIRST_READY }
    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }
    public enum CandidateNetworkPolicy { ALL, LOW_COST }
    public enum TcpCandidatePolicy { ENABLED, DISABLED }
    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }
    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }
    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public boolean presumeWritableWhenFullyRelayed;
        public PortPrunePolicy turnPortPrunePolicy = PortPrunePolicy.NO_PRUNE;
        public int iceCandidatePoolSize;
        public int iceBackupCandidatePairPingInterval = -1;
        public int iceConnectionReceivingTimeout = -1;
        public boolean audioJitterBufferFastAccelerate;
        public int audioJitterBufferMaxPackets = 50;
        public int maxIPv6Networks = 5;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onStandardizedIceConnectionChange(IceConnectionState state);

        void onConnectionChange(PeerConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidateError(IceCandidateErrorEvent event);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onSelectedCandidatePairChanged(CandidatePairChangeEvent event);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel channel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);

        void onRemoveTrack(RtpReceiver receiver);

        void onTrack(RtpTransceiver transceiver);
    }

    private static long lastId;
    /** The engine's signaling thread: state changes that follow from the network come from it, in order, never from the caller's thread. */
    private static final java.util.concurrent.Executor SIGNALING = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling");
        t.setDaemon(true);
        return t;
    });

    private final long nativePeerConnection = ++lastId;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private volatile PeerConnectionState state = PeerConnectionState.NEW;

    /**
     * The configuration is ignored here, unlike WebRTC, which applies its ICE servers and policies
     * to the connection.
     */
    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    public long getNativePeerConnection() {
        return nativePeerConnection;
    }

    public RtpTransceiver addTrack(AudioTrack track) {
        RtpTransceiver transceiver = new RtpTransceiver(track);
        transceivers.add(transceiver);
        observer.onRenegotiationNeeded();
        return transceiver;
    }

    public List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    public List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) receivers.add(transceiver.receiver);
        return receivers;
    }

    public PeerConnectionState connectionState() {
        return state;
    }

    /**
     * The result comes synchronously on the caller's thread and the constraints are ignored,
     * unlike WebRTC, which delivers it later from its signaling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (state == PeerConnectionState.CLOSED) {
            sdpObserver.onCreateFailure("The peer connection is closed");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("actpass", "0")));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("No remote offer to answer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("active", mid(remoteDescription.description))));
    }

    /**
     * This always succeeds, synchronously and without checking the signaling state, unlike WebRTC,
     * which reports the result asynchronously and fails a description that does not fit the
     * current state.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        observer.onSignalingChange(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        connectIfNegotiated();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        String sdp = description.description;
        if (sdp == null || !sdp.startsWith("v=0") || !sdp.contains("m=audio")) {
            sdpObserver.onSetFailure("SDP has no audio section");
            return;
        }
        if (description.type == SessionDescription.Type.ANSWER
                && (localDescription == null || localDescription.type != SessionDescription.Type.OFFER)) {
            sdpObserver.onSetFailure("Answer without a local offer");
            return;
        }
        remoteDescription = description;
        observer.onSignalingChange(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        connectIfNegotiated();
    }

    /**
     * Every counter is a fixed zero under the keys outbound and inbound, unlike WebRTC, which
     * reports measured values under generated stats ids.
     */
    public void getStats(RTCStatsReport.Callback callback) {
        Map<String, RTCStatsReport.RTCStats> stats = new HashMap<>();
        Map<String, Object> outbound = new HashMap<>();
        outbound.put("packetsSent", 0L);
        outbound.put("bytesSent", BigInteger.ZERO);
        stats.put("outbound", new RTCStatsReport.RTCStats("outbound-rtp", outbound));
        Map<String, Object> inbound = new HashMap<>();
        inbound.put("packetsReceived", 0L);
        inbound.put("packetsLost", 0);
        inbound.put("bytesReceived", BigInteger.ZERO);
        inbound.put("jitter", 0.0);
        stats.put("inbound", new RTCStatsReport.RTCStats("inbound-rtp", inbound));
        callback.onStatsDelivered(new RTCStatsReport(stats));
    }

    public synchronized void close() {
        if (state == PeerConnectionState.CLOSED) return;
        setState(PeerConnectionState.CLOSED);
        observer.onSignalingChange(SignalingState.CLOSED);
    }

    /**
     * No ICE runs in this stub. No candidates, gathering or ICE connection states reach the
     * observer, only CONNECTING and then CONNECTED once an offer and an answer are both set.
     */
    private void connectIfNegotiated() {
        if (state != PeerConnectionState.NEW || localDescription == null || remoteDescription == null
                || localDescription.type == remoteDescription.type) return;
        setState(PeerConnectionState.CONNECTING);
        // as in the engine, the checks finish on the engine's own signaling thread, which reports CONNECTED
        SIGNALING.execute(() -> {
            synchronized (this) {
                if (state == PeerConnectionState.CONNECTING) setState(PeerConnectionState.CONNECTED);
            }
        });
    }

    private synchronized void setState(PeerConnectionState next) {
        state = next;
        Logging.log("PeerConnection", nativePeerConnection + " " + next);
        observer.onConnectionChange(next);
    }

    private String sdp(String setup, String mid) {
        return "v=0\r\n"
                + "o=- " + nativePeerConnection + " 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "a=group:BUNDLE " + mid + "\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "c=IN IP4 0.0.0.0\r\n"
                + "a=setup:" + setup + "\r\n"
                + "a=mid:" + mid + "\r\n"
                + "a=sendrecv\r\n"
                + "a=rtcp-mux\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n";
    }

    private static String mid(String sdp) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=mid:")) return line.substring(6);
        }
        return "0";
    }
}
