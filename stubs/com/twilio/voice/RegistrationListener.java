// Stand-in for com.twilio.voice.RegistrationListener (the calling service's SDK; its served build
// needs Android native code): the outcome of Voice.register.
package com.twilio.voice;

public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
