/*
 * Declares no members, so instances carry no response data.
 */
package com.mirorel.bueno.mirorel.model;

public class WarmTransfer_Response {
}
