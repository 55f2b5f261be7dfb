/*
 * Callback that receives a list of KeyPairBoolData items once a selection is made.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.List;

public interface MultiSpinnerListener {
    public void onItemsSelected(List<KeyPairBoolData> items);
}
