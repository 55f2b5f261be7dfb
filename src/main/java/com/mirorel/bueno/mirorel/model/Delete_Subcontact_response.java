/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package com.mirorel.bueno.mirorel.model;

public class Delete_Subcontact_response {
}
