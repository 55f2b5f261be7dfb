/*
 * Declares no members, so instances carry only their type.
 */
package com.mirorel.bueno.mirorel.model;

public class MergeCall_Response {
}
