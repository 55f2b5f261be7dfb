/*
 * Shows a leaderboard in a RecyclerView. Each row gets a user's full name, their completed-call
 * count and a badge icon chosen from their gamification level. The adapter reads the list passed
 * to its constructor by position on every bind, and the row count is that list's size, so the list
 * must not be null.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.Leader_userlist_array;

import java.util.ArrayList;

public class LeaderBoard_adpt extends RecyclerView.Adapter<LeaderBoard_adpt.MyViewHolder> {


    /**
     * Assigned by reference and not copied, so changes the caller makes to this list are what
     * later binds read.
     */
    ArrayList<Leader_userlist_array> leader_userlist_arrays=null;

    static String TAG ="leader_adp";
    public LeaderBoard_adpt( ArrayList<Leader_userlist_array> leader_userlist_arrays) {
        this.leader_userlist_arrays = leader_userlist_arrays;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_leaderbrd_v2, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView Usernametext,UserCallstext;
        ImageView Icon_leader_img;

        public MyViewHolder(View view) {
            super(view);
            Usernametext = (TextView) view.findViewById(R.id.textviewName_lb);
            UserCallstext = (TextView) view.findViewById(R.id.textviewCalls_lb);
            Icon_leader_img = (ImageView) view.findViewById(R.id.imageview_img_lb);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Full name and level must not be null, since length() and equalsIgnoreCase are called on
        // them below.
        String Usertext=leader_userlist_arrays.get(position).getFullname();
        String calls =leader_userlist_arrays.get(position).getCompletedCalls();
        String level_grade=leader_userlist_arrays.get(position).getGamification();

        Log.e(TAG,"dddddddddddddddddd"+Usertext);

        // Names longer than ten characters are cut to ten plus "...", so "Alexandria Smith" shows
        // as "Alexandria...". Shorter names are shown whole.
        if (Usertext.length()>10){
            String update_text = Usertext.substring(0,10);
            String final_text=update_text+"...";

            holder.Usernametext.setText(final_text);
        }else {
            holder.Usernametext.setText(Usertext);
        }

        // The count string is shown as is with a suffix, so "12" becomes "12 Calls".
        holder.UserCallstext.setText(calls+" Calls");
        // Levels match ignoring case. A level that matches none of the five names sets no image,
        // so the ImageView keeps whatever it already showed.
        if (level_grade.equalsIgnoreCase("Beginner")){
            holder.Icon_leader_img.setImageResource(R.drawable.ic_beginer);
        }else if(level_grade.equalsIgnoreCase("Sharpshooter")){
            holder.Icon_leader_img.setImageResource(R.drawable.ic_silver);
        }else if(level_grade.equalsIgnoreCase("Calling Master")){
            holder.Icon_leader_img.setImageResource(R.drawable.ic_gold);

        }else if(level_grade.equalsIgnoreCase("The King")){
            holder.Icon_leader_img.setImageResource(R.drawable.ic_platinum);
        }else if(level_grade.equalsIgnoreCase("Ultimate Champion")){
            holder.Icon_leader_img.setImageResource(R.drawable.ic_champion);
        }



    }

    @Override
    public int getItemCount() {
        return leader_userlist_arrays.size();
    }
}
