/*
 * Adds nothing to AddCredit_FailureResponse: only the inherited "error" message.
 */
package com.mirorel.bueno.mirorel.model;

public class Blacklistfailure_response extends AddCredit_FailureResponse {
}
