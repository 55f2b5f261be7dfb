/*
 * Supplies tag suggestions for an auto-complete text field by matching typed text against tag
 * names. The constructor keeps a private copy of the full tag list, while the list handed to
 * ArrayAdapter becomes the shown suggestions. Each filter pass searches the copy and replaces the
 * shown items with the matches.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mirorel.bueno.mirorel.model.Tags_model;

import java.util.ArrayList;
import java.util.List;

public class MultiAutoComplteAdapter extends ArrayAdapter<Tags_model> {

    private Context context;
    private List<Tags_model> filtertagmodel;
    private List<Tags_model> tags_modelList;

    public MultiAutoComplteAdapter(Context context, List<Tags_model> filtertagmodel) {
        // Resource id 0 is passed because getView inflates its own row layout. ArrayAdapter keeps
        // the given list as its storage, so filtering clears and refills the caller's list, and
        // the copy below keeps every tag.
        super(context, 0, filtertagmodel);
        tags_modelList = new ArrayList<>(filtertagmodel);
    }

    @Override
    public Filter getFilter() {
        return nameFiler;
    }

    private Filter nameFiler = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Tags_model) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Tags_model> suggestions = new ArrayList<>();

            // A null or empty query suggests every tag. Otherwise the trimmed, lowercased query
            // must appear in the lowercased name, so "fol" matches "Follow up".
            if(constraint == null || constraint.length() == 0) {
                suggestions.addAll(tags_modelList);

            }else{
                String filterPattern = constraint.toString().toLowerCase().trim();
                for(Tags_model tag : tags_modelList) {
                    if(tag.getName().toLowerCase().contains(filterPattern)) {
                        suggestions.add(tag);
                    }
                }
            }
            results.values= suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's items with the matches, while the full set stays in
            // tags_modelList for the next search.
            clear();
            addAll((List)results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. New rows use the platform's single-text layout,
        // which shows the tag name.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        Tags_model tagsModel = getItem(position);
        if(convertView!=null) {
            textView.setText(tagsModel.getName());
        }

        return convertView;
    }
}
