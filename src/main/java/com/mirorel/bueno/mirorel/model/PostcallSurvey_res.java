/*
 * Declares no members, so a parsed body leaves nothing readable.
 */
package com.mirorel.bueno.mirorel.model;

public class PostcallSurvey_res {
}
