package com.mirorel.bueno.mirorel.model;

public class recording_status_req {
}
