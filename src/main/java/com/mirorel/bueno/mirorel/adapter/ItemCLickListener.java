/*
 * The callback a message list uses to open a conversation, passing the thread's messages together
 * with its contact and number details.
 */
package com.mirorel.bueno.mirorel.adapter;

import com.mirorel.bueno.mirorel.model.Messages;

import java.util.ArrayList;

public interface ItemCLickListener {

    void itemClicked(ArrayList<Messages> all_messages, String contactName, String contactNumber, String thread_id, String ch_number, String ch_numberId, String isRead, String contact_company, String contact_email, String contact_id, String chNumberName);
}
