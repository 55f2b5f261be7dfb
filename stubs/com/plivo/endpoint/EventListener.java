// Stand-in for the calling SDK's com.plivo.endpoint.EventListener (that SDK is not served):
// the events an Endpoint reports, delivered on the main Looper (order: see Endpoint).
package com.plivo.endpoint;

public interface EventListener {
    void onLogin();

    void onLogout();

    void onLoginFailed();

    void onIncomingDigitNotification(String digits);

    void onIncomingCall(Incoming incoming);

    void onIncomingCallHangup(Incoming incoming);

    void onIncomingCallRejected(Incoming incoming);

    void onOutgoingCall(Outgoing outgoing);

    void onOutgoingCallAnswered(Outgoing outgoing);

    void onOutgoingCallRejected(Outgoing outgoing);

    void onOutgoingCallHangup(Outgoing outgoing);

    void onOutgoingCallInvalid(Outgoing outgoing);
}
