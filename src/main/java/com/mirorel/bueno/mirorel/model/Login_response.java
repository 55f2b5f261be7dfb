package com.mirorel.bueno.mirorel.model;

public class Login_response {
}
