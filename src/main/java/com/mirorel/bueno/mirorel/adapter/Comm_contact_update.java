/*
 * Callback contract reporting one clicked item as a single string.
 */
package com.mirorel.bueno.mirorel.adapter;

public interface Comm_contact_update {

    void itemClicked(String view);

}
