/*
 * Holds one static contact id, readable app-wide, which starts out empty and is never set in this
 * class.
 */
package com.mirorel.bueno.mirorel.Utils;

public class Constants {

    private static String user_contact_id = "";

    public static String getUser_contact_id() {
        return user_contact_id;
    }
}
