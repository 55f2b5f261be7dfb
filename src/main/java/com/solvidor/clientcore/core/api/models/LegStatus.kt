/*
 * Lists the nine leg statuses, named exactly as Leg's status strings are documented.
 */
package com.solvidor.clientcore.core.api.models

public enum class LegStatus {
	started,
	ringing,
	answered,
	completed,
	failed,
	busy,
	timeout,
	cancelled,
	rejected,
}
