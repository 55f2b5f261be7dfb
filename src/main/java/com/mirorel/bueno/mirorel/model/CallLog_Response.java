package com.mirorel.bueno.mirorel.model;

public class CallLog_Response {
}
