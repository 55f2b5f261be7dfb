// Stands in for the media engine (a renamed WebRTC build) that the voice SDK ships with and that is not
// published: a plain peer connection that writes and reads SDP text and reports its states.
package com.solvidor.webrtc;

import java.util.Map;

public class RTCStatsReport {
    public static class RTCStats {
        private final String type;
        private final Map<String, Object> members;

        RTCStats(String type, Map<String, Object> members) {
            this.type = type;
            this.members = members;
        }

        public String getType() {
            return type;
        }

        public Map<String, Object> getMembers() {
            return members;
        }
    }

    public interface Callback {
        void onStatsDelivered(RTCStatsReport report);
    }

    private final Map<String, RTCStats> statsMap;

    RTCStatsReport(Map<String, RTCStats> statsMap) {
        this.statsMap = statsMap;
    }

    public Map<String, RTCStats> getStatsMap() {
        return statsMap;
    }
}
