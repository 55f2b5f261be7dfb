package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.api.VoiceAPI

/**
 * A core client built with a media client, so it also serves the voice API.
 */
interface CoreClientWithMedia : CoreClient, VoiceAPI
