package com.mirorel.bueno.mirorel.model;

/**
 * An empty class with no fields, so it holds no parsed values.
 */
public class SwapTransfer_Response {
}
