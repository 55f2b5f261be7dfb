/*
 * The click callback the call-log adapters receive: a view, its position, a URL and two name
 * strings.
 */
package com.mirorel.bueno.mirorel.Utils;

import android.view.View;

public interface RecyclerViewClickListener {

    void onClick(View view, int position, String url, String name1, String name2);
}
