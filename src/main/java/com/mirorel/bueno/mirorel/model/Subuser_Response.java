/*
 * Declares no members, so a reply mapped onto it keeps nothing.
 */
package com.mirorel.bueno.mirorel.model;

public class Subuser_Response {
}
