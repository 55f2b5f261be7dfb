/*
 * Lists sub-users with name, id and an online or offline marker, and lets a search narrow the list
 * by name. subuserModel holds the full list and subuser_filter the displayed one. Both start as
 * the same list object, and the filter replaces subuser_filter with each result. Binding and the
 * getItem_ accessors all index subuser_filter, so positions refer to what is on screen. The
 * separate name, id and availability lists given to the constructor are stored apart from the
 * model list.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.SubuserModel;

import java.util.ArrayList;
import java.util.List;

public class Custom_subuser_adpt extends RecyclerView.Adapter<Custom_subuser_adpt.MyViewHolder> implements Filterable {

    private static final String TAG = "Subuser_adpt";
    private final Activity context;
    private ArrayList<String> user_name;
    private final ArrayList<String> subuser_id;
    private final ArrayList<String> is_available;
    private Filter mFilter;

    /**
     * Full list searched by the filter.
     */
    List<SubuserModel> subuserModel;
    /**
     * Displayed list; starts as the same object as subuserModel.
     */
    List<SubuserModel> subuser_filter;
    public int pos;

    String id_of_task,id_user;

    private ProgressDialog loading;
    ImageView l1;

    AlertDialog levelDialog;

    public Custom_subuser_adpt(Activity context, ArrayList<String> names, ArrayList<String> user_id, ArrayList<String> is_available1, ArrayList<SubuserModel> subuser) {
        this.context = context;
        this.user_name = names;
        this.subuser_id = user_id;
        this.is_available = is_available1;

        this.subuserModel=subuser;
        this.subuser_filter= subuser;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_subuser_grid_v2, parent, false);
        MyViewHolder mvh = new MyViewHolder(view);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reads the displayed list, so the position matches the filtered rows.
        final SubuserModel model = subuser_filter.get(position);

        holder.uname.setText(model.getName());
        holder.uid.setText(model.getSub_id());
        // Shows the raw availability text first; "true" or "false" in any case is then replaced by
        // Online or Offline below, while other values stay as given.
        holder.t_status.setText(model.getSub_available());


        if(model.getSub_available().equalsIgnoreCase("true")){
            holder.btn_green.setVisibility(View.VISIBLE);
        }else if(model.getSub_available().equalsIgnoreCase("false")){
            holder.btn_red.setVisibility(View.VISIBLE);
        }

        try {
            // Each branch shows one icon and hides the other, because a recycled holder may still
            // show the icon from its previous row.
            if (model.getSub_available().equalsIgnoreCase("true")) {
                holder.btn_green.setVisibility(View.VISIBLE);
                holder.btn_red.setVisibility(View.GONE);
                holder.t_status.setText("Online");
                holder.t_status.setTextColor(context.getResources().getColor(R.color.green_text));


            } else if (model.getSub_available().equalsIgnoreCase("false")) {
                holder.btn_red.setVisibility(View.VISIBLE);
                holder.btn_green.setVisibility(View.GONE);
                holder.t_status.setText("Offline");
                holder.t_status.setTextColor(context.getResources().getColor(R.color.red_text));

            }
        }catch (Exception e){
            holder.btn_green.setVisibility(View.GONE);
            holder.btn_red.setVisibility(View.GONE);
            holder.t_status.setVisibility(View.GONE);
        }



    }


    @Override
    public int getItemCount() {
        int size;
        // A null list counts as zero rows.
        if(subuser_filter!=null){
            size = subuser_filter.size();
        }else{
            size = 0;
        }
        return size;
    }




    /**
     * These position-based accessors index the displayed list; a position outside it throws.
     */
    public String getItem_id(int id) {
        return subuser_filter.get(id).getSub_id();
    }

    public String getItem_name(int id) {
        String  item_name = subuser_filter.get(id).getName();
        return item_name;
    }

    public String getItem_available(int id) {
        String  status = subuser_filter.get(id).getSub_available();
        return status;
    }



    @Override
    public Filter getFilter() {

        if (mFilter == null) {
            mFilter = new Filter() {
                // Background-thread search that keeps sub-users whose name contains the
                // constraint, ignoring case, e.g. "an" keeps "Anna" and "Dan".
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.e(TAG, " constraint "+constraint);
                    FilterResults filterResults = new FilterResults();

                    if(subuserModel!=null){

                        if (constraint != null && constraint.length() != 0) {

                            List<SubuserModel> filterList = new ArrayList<SubuserModel>();

                            for (SubuserModel contact : subuserModel) {
                                if (contact.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    filterList.add(contact);
                                }
                            }
                            filterResults.values = filterList;
                            filterResults.count = filterList.size();
                        }
                        else {

                            // An empty or null constraint returns the full list object itself, not
                            // a copy.
                            filterResults.values = subuserModel;
                            filterResults.count = subuserModel.size();
                        }

                    }
                    else{
                        // values stays null; publishResults leaves subuser_filter unchanged while
                        // subuserModel is null.
                        filterResults.count = 0;
                    }



                    return filterResults;
                }

                // Main-thread step that replaces the displayed list with the result and redraws
                // all rows; a later empty search restores the full list.
                protected void publishResults(CharSequence constraint, FilterResults results) {


                    Log.e(TAG, "publishResults: "+results.count);


                    if(subuserModel!=null){


                        if(results.count<subuserModel.size()){
                            subuser_filter =  (ArrayList<SubuserModel>) results.values;
                            notifyDataSetChanged();
                        }else {
                            subuser_filter = (ArrayList<SubuserModel>) results.values;
                            notifyDataSetChanged();
                        }



                    }else{
                        Log.e(TAG,"publishResults_null");
                    }


                }
            };
        }

        return mFilter;
    }


    /**
     * Caches one row's name, id and status text views and its two availability icons.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView uname;
        TextView uid;
        TextView t_status;

        ImageView btn_green;
        ImageView btn_red;

        public MyViewHolder(View itemView) {
            super(itemView);

            uname = (TextView) itemView.findViewById(R.id.txt_username);
            uid = (TextView) itemView.findViewById(R.id.txt_userid);
            t_status = (TextView) itemView.findViewById(R.id.txt_status);

            btn_green = (ImageView) itemView.findViewById(R.id.img_green);
            btn_red =(ImageView) itemView.findViewById(R.id.img_red);

        }

    }



}
