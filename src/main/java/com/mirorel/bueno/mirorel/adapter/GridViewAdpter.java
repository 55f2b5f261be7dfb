/*
 * Adapts an array of tag names to a grid, each shown as a centred text chip.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirorel.bueno.mirorel.R;

// The tags of a call, one chip each, for the tag grid of the call details.
public class GridViewAdpter extends BaseAdapter {

    private Context context;
    private String[] tag_names;

    public GridViewAdpter(Context context, String[] tag_names) {
        this.context = context;
        this.tag_names = tag_names;
    }

    @Override
    public int getCount() {
        return tag_names.length;
    }

    @Override
    public Object getItem(int position) {
        return tag_names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has its styling and only needs new text; a new TextView is
        // styled once.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // These padding values are in pixels, not dp.
            textView.setPadding(8, 4, 8, 4);
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        textView.setText(tag_names[position]);
        return textView;
    }
}
