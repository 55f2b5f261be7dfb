/*
 * Has no fields or methods, so it holds no response data.
 */
package com.mirorel.bueno.mirorel.model;

public class GetTags_response {
}
