/*
 * Shows a list of feedback entries, one row per entry, holding the author's name and the text.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.feedback_temp;

import java.util.ArrayList;

// The feedback given on a call (inbox call details): who gave it and what it says.
public class feedback_log_Adp extends RecyclerView.Adapter<feedback_log_Adp.MyViewHolder> {

    private ArrayList<feedback_temp> feedback_temps;

    public feedback_log_Adp(ArrayList<feedback_temp> feedback_temps) {
        this.feedback_temps = feedback_temps;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_feedback_log, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes straight into the list held by the adapter, so the count and the rows
        // stay in step only if that list is not changed without notifying the adapter.
        feedback_temp feedback = feedback_temps.get(position);
        holder.t_username.setText(feedback.getUsername());
        holder.t_feedback.setText(feedback.getFeedback());
    }

    @Override
    public int getItemCount() {
        return feedback_temps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView t_username, t_feedback;

        public MyViewHolder(View itemView) {
            super(itemView);
            t_username = (TextView) itemView.findViewById(R.id.t_username);
            t_feedback = (TextView) itemView.findViewById(R.id.t_feedback);
        }
    }
}
