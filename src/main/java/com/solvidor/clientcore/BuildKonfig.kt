/*
 * Holds the library's release version string for internal use.
 */
package com.solvidor.clientcore

internal object BuildKonfig {
  val releaseVersion = "2.1.0-dev"
}
