/*
 * Exposes the SDK release version, read from the build configuration.
 */
package com.solvidor.clientcore.core

import com.solvidor.clientcore.BuildKonfig

object SdkInfo {
    val version: String = BuildKonfig.releaseVersion
}
