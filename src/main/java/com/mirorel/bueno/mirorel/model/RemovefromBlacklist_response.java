/*
 * Adds nothing to Addtoblacklist_response, so both parse identical JSON.
 */
package com.mirorel.bueno.mirorel.model;

public class RemovefromBlacklist_response extends Addtoblacklist_response {
}
