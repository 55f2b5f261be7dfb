package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.PushInvite

/**
 * Notifies the voice callback of a push call invite once processing succeeded.
 */
internal class VGVoiceAPIImplProcessPushCallInviteClosure1x1(
    private val impl: VGVoiceAPIImpl,
    private val pushInvite: PushInvite
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        if(accepted){
            impl.voiceCallbackAPI.onPushCallInvite(
                pushInvite.callID, pushInvite.from, pushInvite.type
            )
        }
    }
}
