/*
 * Declares no members, so a parsed reply yields nothing to read.
 */
package com.mirorel.bueno.mirorel.model;

public class EndConference_Response {
}
