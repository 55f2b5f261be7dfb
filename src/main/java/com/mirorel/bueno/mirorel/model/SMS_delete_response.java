/*
 * Declares no members, so it keeps no data from any reply.
 */
package com.mirorel.bueno.mirorel.model;

public class SMS_delete_response {
}
