/*
 * Names the two directions a leg may have, spelled as Leg documents them.
 */
package com.solvidor.clientcore.core.api.models

public enum class LegDirection {
	outbound,
	inbound,
}
