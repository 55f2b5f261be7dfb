package com.mirorel.bueno.mirorel.model;

public class LastDialCountry_Response {
}
