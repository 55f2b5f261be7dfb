/*
 * Declares no members, so any parsed reply leaves nothing to read.
 */
package com.mirorel.bueno.mirorel.model;

public class recordStatus_response {
}
