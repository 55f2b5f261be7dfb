package com.mirorel.bueno.mirorel.model;

public class Contact_Response {
}
