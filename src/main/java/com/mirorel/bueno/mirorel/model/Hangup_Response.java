/*
 * An empty class, so any body mapped onto it leaves no readable values.
 */
package com.mirorel.bueno.mirorel.model;

public class Hangup_Response {
}
