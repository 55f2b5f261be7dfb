/*
 * Has no fields, so any parsed body leaves nothing to read.
 */
package com.mirorel.bueno.mirorel.model;

public class Dtmf_Response {
}
