package com.solvidor.android_core

interface VGConfigAPI {
    /**
     * Applies the hosts and options of config to the client.
     */
    fun setConfig(config: VGClientConfig)
}
