/*
 * Builds a Solvidor voice client by handing the given Android context and init config straight to
 * VoiceClient.createClient, adding no setup or caching.
 */
package expo.modules.vonagevoice;

import android.content.Context;

import com.solvidor.android_core.VGClientInitConfig;
import com.solvidor.voice.api.VoiceClient;

/**
 * Thin Java factory for constructing [VoiceClient].
 */
public final class SolvidorClientFactory {
    /**
     * The private constructor means the class is used only through its static method.
     */
    private SolvidorClientFactory() {
    }

    public static VoiceClient create(final Context context, final VGClientInitConfig config) {
        return VoiceClient.createClient(context, config);
    }
}
