package com.mirorel.bueno.mirorel.model;

public class OutgoingCallProvider_Response {
}
