// Stand-in for com.twilio.voice.UnregistrationListener (the calling service's SDK; its served build
// needs Android native code): the outcome of Voice.unregister.
package com.twilio.voice;

public interface UnregistrationListener {
    void onUnregistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
