/*
 * Shows call log entries as rows with caller name, department, status, date and time, duration and
 * an incoming or outgoing icon. Entries with an empty caller name are collapsed to zero size
 * rather than removed. For that reason each bind must restore the holder's original layout params
 * when a row becomes visible again. The list passed to the constructor is read directly, with no
 * filtering.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.Contact_log;

import java.util.ArrayList;

public class Contact_logs_adpt extends RecyclerView.Adapter<Contact_logs_adpt.MyViewHolder> {

    private static final String TAG = "Contact_logs_adpt";
    private ArrayList<Contact_log> logs;
    SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    SharedPreferences.Editor editor;
    int size1;
    private Activity activity;
    private RadioButton selected = null;

    public Contact_logs_adpt(ArrayList<Contact_log> logs, Activity c) {
        this.logs = logs;
        this.activity = c;
        sharedPreferences = activity.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // Snapshot of the size at construction; later changes to logs do not update it.
        size1=logs.size();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_contact_log, parent, false);
        MyViewHolder mvh = new MyViewHolder(view);
        return mvh;
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        Contact_log log = logs.get(position);


        /*logs without a caller name are hidden*/

        if(log.getCallerName().equalsIgnoreCase("")) {
            // Hiding alone would still leave the row's space, so it also gets a 0 by 0 size; a
            // null caller name throws before this check.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Restores the params saved when the holder was created, because a recycled holder may
            // still carry the 0 by 0 params from a hidden row.
            holder.itemView.setLayoutParams(holder.defaultParams);
            holder.t_callername.setText(log.getCallerName());
            holder.t_departname.setText("Via "+log.getDepartmentName());
            holder.t_status.setText(log.getCallStatus());
            holder.t_time.setText(log.getDate()+" "+log.getTime());
            holder.t_duration.setText(log.getCallDuration());

        }

        Log.e(TAG,"set_cname:"+log.getCallerName());

        // Runs for hidden rows too; any type other than "Outgoing", ignoring case, gets the
        // incoming icon.
        if(log.getCallType().equalsIgnoreCase("Outgoing")){
            holder.img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
        }else {
            holder.img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
        }

    }

    @Override
    public int getItemCount() {
        int size;
        if (logs != null) {
            size = logs.size();
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Index of the last entry: 4 for five logs, -1 for an empty list, and 0 when logs is null.
     */
    public int getLastId() {
        if(logs==null){
            return 0;
        }
        return (logs.size()-1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView t_callername,t_departname,t_status,t_time,t_duration;
        ImageView img_calltype;
        LinearLayout whole_view;
        ViewGroup.LayoutParams defaultParams;


        public MyViewHolder(View view) {
            super(view);
            // Captured before any bind changes it; after inflating with the parent and
            // attachToRoot false, these are the params the parent generated for the row.
            defaultParams = view.getLayoutParams();

            whole_view = (LinearLayout) view.findViewById(R.id.single_contact);
            t_callername = (TextView) view.findViewById(R.id.caller_name);
            t_departname = (TextView) view.findViewById(R.id.depart_name);
            img_calltype = (ImageView) view.findViewById(R.id.img_type);
            t_status = (TextView) view.findViewById(R.id.status);
            t_time = (TextView) view.findViewById(R.id.time);
            t_duration = (TextView) view.findViewById(R.id.duration);

        }
    }

}
