/*
 * Declares no fields, so parsing a reply into it keeps nothing.
 */
package com.mirorel.bueno.mirorel.model;

public class AddContact_Response {
}
