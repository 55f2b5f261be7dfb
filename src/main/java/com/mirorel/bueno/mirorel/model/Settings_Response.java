/*
 * Declares nothing, so instances hold no state beyond their type.
 */
package com.mirorel.bueno.mirorel.model;

public class Settings_Response {
}
