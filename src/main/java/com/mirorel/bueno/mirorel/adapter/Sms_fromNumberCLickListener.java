/*
 * Callback for a tapped SMS item, passing sender, text, numbers and time.
 */
package com.mirorel.bueno.mirorel.adapter;

public interface Sms_fromNumberCLickListener {
    void itemClicked(String sms_sender, String user_msg, String formated_toNum, String formated_fromNumber, String time, String TO, String FROM);
}
