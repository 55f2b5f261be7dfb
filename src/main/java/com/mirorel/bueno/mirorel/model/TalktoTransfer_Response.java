/*
 * Declares no members, so any parsed body's values are ignored.
 */
package com.mirorel.bueno.mirorel.model;

public class TalktoTransfer_Response {
}
