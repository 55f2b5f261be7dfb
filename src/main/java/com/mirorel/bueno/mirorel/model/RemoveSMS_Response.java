/*
 * Declares no members, so instances carry nothing but their type.
 */
package com.mirorel.bueno.mirorel.model;

public class RemoveSMS_Response {
}
