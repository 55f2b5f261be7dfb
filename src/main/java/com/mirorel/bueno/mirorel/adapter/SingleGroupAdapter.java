/*
 * Binds a conversation's messages into a RecyclerView list, one row per message, with a day
 * header, a sent or received bubble and a delete checkbox. A long press on a bubble offers Copy or
 * Delete. Delete turns on the static select mode, which shows every row's checkbox and swaps the
 * static toolbar items on SmsDetailedView. Checking rows collects message UUIDs in selectedmsg,
 * which delete_sms_thread sends to the web service for thread_id; a 200 reply ends select mode,
 * and getuser_sms refetches the conversation and redraws it. Both network calls are asynchronous
 * Retrofit calls whose callbacks change the adapter's lists and then call notifyDataSetChanged.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.SmsDetailedView;
import com.mirorel.bueno.mirorel.model.Messages;
import com.mirorel.bueno.mirorel.model.RemoveSMS_Request;
import com.mirorel.bueno.mirorel.model.ResponseGetUserSMS;
import com.mirorel.bueno.mirorel.model.SMS_delete_response;
import com.mirorel.bueno.mirorel.model.UserSMSDetail;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleGroupAdapter extends RecyclerView.Adapter<SingleGroupAdapter.MyViewHolder> {
    String Tag = "SingleGroupAdapter";
    /**
     * Holder most recently bound; onBindViewHolder overwrites it on every bind.
     */
    MyViewHolder mholder;
    /**
     * Rows shown, in display order. getuser_sms replaces it with the fetched list, and its clear
     * calls empty whatever list object is held at that moment, which at first is the list passed
     * to the constructor.
     */
    private ArrayList<Messages> message;
    private Context context;
    private String contactName;
    private int color;
    boolean istimeshow = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * Checkbox state keyed by the entry of mData at the row's position, so a recycled holder can
     * restore the right state; rows whose key is missing from the map bind unchecked.
     */
    private HashMap<String, Boolean> mChecked;

    SmsDetailedView smsDetailedView;
    // "true" while the list is in multi-select delete mode
    public static String longpress = "false";
    /**
     * UUIDs of checked messages, in check order. Its size decides which toolbar item shows, and
     * delete_sms_thread joins it into the delete request.
     */
    ArrayList<String> selectedmsg;

    /**
     * Same list object as mData, since the constructor stores the same argument in both fields.
     */
    ArrayList<String> keepselected;
    RemoveSMS_Request removeSMS_request;
    /**
     * The two numbers and the number id identify the conversation for getuser_sms; thread_id goes
     * with the delete request.
     */
    String from_Num, to_Num, ch_numberid, thread_id;
    private ArrayList<String> mData;
    private String TAG = "single_grp_adpt";

    /**
     * Stores the passed lists by reference, so changes made by the caller and by this adapter are
     * seen by both. The accent colour is resolved once here and used for every letter avatar.
     */
    public SingleGroupAdapter(Context context, ArrayList<Messages> messages, String contactname, ArrayList<String> keepselectedContact, String from_Num, String to_Num, String ch_numberid, String thread_id) {
        this.context = context;
        this.message = messages;
        this.color = context.getResources().getColor(R.color.brown_accent_500);
        this.contactName = contactname;
        this.keepselected = keepselectedContact;
        this.from_Num = from_Num;
        this.to_Num = to_Num;
        this.ch_numberid = ch_numberid;
        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        mChecked = new HashMap<>();
        selectedmsg = new ArrayList<>();
        mData = keepselectedContact;
        this.thread_id = thread_id;
    }

    /**
     * Appends one message at the end, at an index equal to the current size, then redraws the
     * whole list.
     */
    public void setMessage(Messages messages) {
        Log.e(Tag, "setMessage: " + message.size());
        this.message.add(message.size(), messages);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.single_sms_detailed_v4, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Messages msg = message.get(position);
        mholder = holder;
        // In select mode the checkbox is shown. Listeners are detached before each setChecked
        // below, so restoring state into a recycled holder does not write into mChecked or
        // selectedmsg.
        if (longpress.equalsIgnoreCase("true")) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(holder.checkBox.isSelected());
            Log.e(TAG + "_mark", holder.checkBox.isChecked() + ":" + position);
            holder.checkBox.setOnCheckedChangeListener(null);
            try {
                // Restores the saved state for this row's key. An index past the end of mData
                // throws and lands in the empty catch, leaving the checkbox as set just above.
                if (mChecked.containsKey(mData.get(position))) {
                    holder.checkBox.setChecked(mChecked.get(mData.get(position)));
                    Log.e(TAG + "_mark11", mChecked.get(mData.get(position)) + ":" + mData.get(holder.getAdapterPosition()));
                } else {
                    holder.checkBox.setChecked(false);
                    Log.e(TAG + "_mark12", mData.get(holder.getAdapterPosition()) + ":" + mData.get(position));
                }

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                        Log.e(TAG + "_mark", holder.checkBox.isChecked() + ":" + position);
                        Log.e(TAG + "_mark1", mData.get(holder.getAdapterPosition()) + "");
                    }
                });
            } catch (Exception ex) {

            }
        } else {
            // Outside select mode the checkbox is hidden but still gets the listeners set below.
            holder.checkBox.setVisibility(View.GONE);
        }

        // Replaces the listener set in the select-mode branch; it is in turn replaced by the last
        // checkbox listener at the end of this method.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                    Log.e(TAG + "_mark", holder.checkBox.isChecked() + ":" + position);
                    Log.e(TAG + "_mark1", mData.get(holder.getAdapterPosition()) + "");
                } catch (Exception ex) {

                }
            }
        });

        // Formats the parsed message time as month, day and year; the previous row's time is
        // formatted the same way below for comparison.
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        String new_date = df.format(Long.valueOf(Date.parse(msg.getSmsTime())));
        Log.e(Tag,"new_date:"+new_date+":"+position);

        // The header shows on the first row and wherever the day differs from the previous row, so
        // consecutive messages from one day share one header.
        if (position != 0 && df.format(Long.valueOf(Date.parse(message.get(position - 1).getSmsTime()))).equalsIgnoreCase(new_date)) {
            holder.l_date.setVisibility(View.GONE);
        } else {
            holder.l_date.setVisibility(View.VISIBLE);
        }

        holder.t_date.setText(new_date);

        try {
            // An author longer than one character marks a sent message and an empty author a
            // received one. An author of exactly one character matches neither branch, so the row
            // keeps the layout visibility from its previous bind.
            if (msg.getSmsAuther().length() > 1) {
                holder.layout_received.setVisibility(View.GONE);
                holder.layout_sent.setVisibility(View.VISIBLE);
                holder.sent_message.setText(msg.getSmsContent());
                // Takes characters 16 to 20 of the raw time, reading the hour from the first two
                // and the minute from characters 3 and 4. Example: a slice of 14:07 gives hour 14,
                // which becomes 2 with PM and formats as 02:07 PM; hours up to 12 stay as they are
                // and get AM.
                String getTime = msg.getSmsTime().substring(16, 21);
                int hour = Integer.parseInt(getTime.substring(0, 2));
                int minute = Integer.parseInt(getTime.substring(3, 5));
                String M;
                if (hour > 12) {
                    hour -= 12;
                    M = "PM";
                } else {
                    M = "AM";
                }
                String hourString = hour + "";
                String minuteString = minute + "";
                if (hourString.length() == 1) {
                    hourString = "0" + hourString;
                }
                if (minuteString.length() == 1) {
                    minuteString = "0" + minuteString;
                }
                String S = "";
                String time = S.concat(hourString).concat(":").concat(minuteString).concat(" ").concat(M);
                // the formatted time is only a fallback if the raw time can't be shown
                try {
                    holder.sent_message_time.setText(msg.getSmsTime());
                } catch (Exception e) {
                    holder.sent_message_time.setText(time);
                }
            } else if (msg.getSmsAuther().equals("")) {
                holder.layout_received.setVisibility(View.VISIBLE);
                holder.layout_sent.setVisibility(View.GONE);
                holder.receive_message.setText(msg.getSmsContent());
                // Same time slicing as for sent messages; a raw time shorter than 21 characters
                // throws here and falls to the outer catch, leaving the rest of this bubble
                // unbound.
                String getTime = msg.getSmsTime().substring(16, 21);
                int hour = Integer.parseInt(getTime.substring(0, 2));
                int minute = Integer.parseInt(getTime.substring(3, 5));
                String M;
                if (hour > 12) {
                    hour -= 12;
                    M = "PM";
                } else {
                    M = "AM";
                }
                String hourString = hour + "";
                String minuteString = minute + "";
                if (hourString.length() == 1) {
                    hourString = "0" + hourString;
                }
                if (minuteString.length() == 1) {
                    minuteString = "0" + minuteString;
                }
                String S = "";
                String time = S.concat(hourString).concat(":").concat(minuteString).concat(" ").concat(M);
                try {
                    holder.receive_message_time.setText(msg.getSmsTime());
                } catch (Exception e) {
                    holder.receive_message_time.setText(time);
                }
                // The avatar uses the contact name's first character. A name starting with + hides
                // the avatar, and an empty name throws into the outer catch.
                char letter = contactName.charAt(0);
                String LETTER = String.valueOf(letter);
                if (LETTER.equals("+")) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    TextDrawable drawable1 = TextDrawable.builder()
                            .beginConfig()
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(LETTER, color);
                    holder.image.setImageDrawable(drawable1);
                }
            }
        } catch (Exception e) {
            // Any failure while binding the bubble is logged and reported as a Firebase analytics
            // event named exception; a failure during reporting is dropped.
            Log.e(TAG, "exc: " + e.getMessage());
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                bundle.putString("excp_sms", e.getMessage());
                mFirebaseAnalytics.logEvent("exception", bundle);
            } catch (Exception e1) {

            }
        }

        // Tapping a bubble toggles its time line between visible and gone; istimeshow records the
        // last toggle from any row.
        holder.sent_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.sent_message_time.getVisibility() != View.VISIBLE) {
                    holder.sent_message_time.setVisibility(View.VISIBLE);
                    istimeshow = true;
                } else {
                    holder.sent_message_time.setVisibility(View.GONE);
                    istimeshow = false;
                }
            }
        });

        holder.receive_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receive_message_time.getVisibility() != View.VISIBLE) {
                    holder.receive_message_time.setVisibility(View.VISIBLE);
                    istimeshow = true;
                } else {
                    holder.receive_message_time.setVisibility(View.GONE);
                    istimeshow = false;
                }
            }
        });

        // A long press opens a Copy/Delete popup anchored on the bubble; returning true consumes
        // the event.
        holder.sent_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.sent_message);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_copy, popup.getMenu());
                popup.show();


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Copy puts the bubble's text on the clipboard through the text-based
                            // ClipboardManager.
                            case R.id.Copy:
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(holder.sent_message.getText().toString());
                                Toast.makeText(context, "Copied ", Toast.LENGTH_SHORT).show();
                                break;
                            // Delete sets the static flag that every adapter instance reads,
                            // redraws so all checkboxes appear, and on the static toolbar items
                            // shows cancel while hiding add and edit.
                            case R.id.Delete:
                                SingleGroupAdapter.longpress = "true";
                                if (longpress.equalsIgnoreCase("true")) {
                                    notifyDataSetChanged();
                                    SmsDetailedView.menu_cross.setVisible(true);
                                    SmsDetailedView.menu_add.setVisible(false);
                                    SmsDetailedView.menu_edit.setVisible(false);

                                }
                                break;
                        }

                        return true;
                    }
                });


                return true;
            }
        });

        // Same popup for received bubbles, copying from the received text.
        holder.receive_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.receive_message);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_copy, popup.getMenu());
                popup.show();


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.Copy:
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(holder.receive_message.getText().toString());
                                Toast.makeText(context, "Copied ", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.Delete:
                                SingleGroupAdapter.longpress = "true";
                                if (longpress.equalsIgnoreCase("true")) {
                                    notifyDataSetChanged();
                                    SmsDetailedView.menu_cross.setVisible(true);
                                    SmsDetailedView.menu_add.setVisible(false);
                                    SmsDetailedView.menu_edit.setVisible(false);

                                }
                                break;
                        }

                        return true;
                    }
                });


                return true;
            }
        });

        // This is the listener the checkbox keeps after binding. It records the state in mChecked,
        // adds or removes this message's UUID in selectedmsg, and shows delete when anything is
        // selected or cancel when nothing is.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                } catch (Exception ex) {

                }
                if (isChecked == true) {
                    selectedmsg.add(msg.getSmsUUID());
                    Log.e(Tag, "cheked" + msg.getSmsUUID() + " position: " + position + " size: " + selectedmsg.size());
                } else {
                    // remove drops one occurrence of the UUID; if it is not present the list is
                    // unchanged.
                    selectedmsg.remove(msg.getSmsUUID());
                    Log.e(Tag, "uncheked" + msg.getSmsUUID() + " position: " + position + " size: " + selectedmsg.size());

                }
                Log.e(TAG, "selected_num:" + selectedmsg.size());

                if (selectedmsg.size() > 0) {
                    SmsDetailedView.menu_del.setVisible(true);
                    SmsDetailedView.menu_cross.setVisible(false);
                } else {
                    SmsDetailedView.menu_del.setVisible(false);
                    SmsDetailedView.menu_cross.setVisible(true);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return message == null ? 0 : message.size();
    }

    /**
     * Leaves select mode for every row and forgets the selected UUIDs before redrawing.
     */
    public void cross_click() {
        longpress = "false";
        selectedmsg.clear();
        notifyDataSetChanged();

    }

    /**
     * Sends all selected UUIDs for this thread in one delete call. Example: selected a and b give
     * the Arrays.toString output [a, b], which the replace calls strip to a,b.
     */
    public void delete_sms_thread() {
        String authToken = sharedPreferences.getString("authToken", "");
        String smsuuid = Arrays.toString(selectedmsg.toArray()).replace("[", "").replace("]", "").replace(" ", "");
        String threadid = thread_id;
        final Call<SMS_delete_response> delete_resp = WebService.users().SMS_Delete(authToken, threadid, smsuuid);
        delete_resp.enqueue(new Callback<SMS_delete_response>() {
            @Override
            public void onResponse(Call<SMS_delete_response> call, Response<SMS_delete_response> response) {
                // Only status 200 counts as success. It ends select mode and refetches the thread,
                // which also clears the selection.
                if (response.code() == 200) {
                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                    longpress = "false";
                    getuser_sms();
                } else {
                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "smsid1 " + smsuuid);
                Log.e(TAG, "threadid1 " + threadid);
                Log.e(TAG, "delete_res " + response.code());

            }

            @Override
            public void onFailure(Call<SMS_delete_response> call, Throwable t) {
                Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the conversation for from_Num, to_Num and ch_numberid and replaces the rows with the
     * reply. Every path through onResponse clears selectedmsg.
     */
    public void getuser_sms() {
        String authToken = sharedPreferences.getString("authToken", "");
        UserSMSDetail sendSMS = new UserSMSDetail("", "", from_Num, to_Num, ch_numberid);
        final Call<ResponseGetUserSMS> userSMSDetail = WebService.users().getSMSDetail(authToken, sendSMS);
        userSMSDetail.enqueue(new Callback<ResponseGetUserSMS>() {
            @Override
            public void onResponse(Call<ResponseGetUserSMS> call, Response<ResponseGetUserSMS> response) {
                Log.e(TAG, "from " + from_Num);
                Log.e(TAG, "to " + to_Num);
                Log.e(TAG, "chnumberid " + ch_numberid);
                Log.e(TAG, "res_usersmsdetail_code " + response.code());
                try {
                    // A reply without a body keeps the current rows and only drops the selection.
                    if (response.body() == null) {
                        Log.e(TAG, "getUserSMS: empty body");
                        selectedmsg.clear();
                        notifyDataSetChanged();
                        return;
                    }
                    if (response != null) {
                        // keepselected is the same list as mData, so clearing it also removes the
                        // keys that checkbox state is looked up by.
                        keepselected.clear();
                        selectedmsg.clear();
                        if (response.body().getData() != null) {
                            if (response.body().getData().getMessages() != null) {
                                // The fetched list becomes the adapter's rows;
                                // notifyDataSetChanged then rebinds every row from it.
                                message = response.body().getData().getMessages();
                                SingleGroupAdapter singleGroupAdapter = new SingleGroupAdapter(context, message, contactName, keepselected, from_Num, to_Num, ch_numberid, thread_id);
                                notifyDataSetChanged();
                            } else {
                                Log.e(TAG, "no_Data");
                                selectedmsg.clear();
                                keepselected.clear();
                                // Empties the held list object, which may still be the caller's,
                                // and then holds a new empty list, so the conversation shows no
                                // rows.
                                message.clear();
                                message = new ArrayList<>();
                                SingleGroupAdapter singleGroupAdapter = new SingleGroupAdapter(context, message, contactName, keepselected, from_Num, to_Num, ch_numberid, thread_id);
                                notifyDataSetChanged();
                            }
                        } else {
                            Log.e(TAG, "no_Data1");
                            selectedmsg.clear();
                            keepselected.clear();
                            message.clear();
                            notifyDataSetChanged();
                        }
                    } else {

                        message = response.body().getData().getMessages();
                        SingleGroupAdapter singleGroupAdapter = new SingleGroupAdapter(context, message, contactName, keepselected, from_Num, to_Num, ch_numberid, thread_id);
                        Log.e(TAG, "new_all_msg " + message.size());
                        Log.e(TAG, "no_data");
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply empties the rows and both selection
                    // lists, leaving an empty conversation on screen.
                    selectedmsg.clear();
                    keepselected.clear();
                    message.clear();
                    notifyDataSetChanged();
                    Log.e(TAG, "getUserSMS0:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseGetUserSMS> call, Throwable t) {
                // A network failure only logs; rows and selection stay unchanged.
                Log.e(TAG, "getUserSMS:" + t.getMessage());
            }
        });
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated. Both bubble layouts
     * exist in every row, and binding chooses which one shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView receive_message, time, sent_message;
        private TextView sent_message_time, receive_message_time;

        private ImageView image;
        LinearLayout layout_sent, layout_received;
        LinearLayout l_date, msg_unknown;
        TextView t_date;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            receive_message = (TextView) view.findViewById(R.id.receive_message);
            sent_message = (TextView) view.findViewById(R.id.sent_message);
            image = (ImageView) view.findViewById(R.id.smsImage);
            time = (TextView) view.findViewById(R.id.time);
            layout_sent = (LinearLayout) view.findViewById(R.id.sent);
            layout_received = (LinearLayout) view.findViewById(R.id.receive);
            sent_message_time = (TextView) view.findViewById(R.id.sent_message_time);
            receive_message_time = (TextView) view.findViewById(R.id.receive_message_time);
            l_date = (LinearLayout) view.findViewById(R.id.logdate);
            t_date = (TextView) view.findViewById(R.id.txt_date);
            checkBox = (CheckBox) view.findViewById(R.id.sms_delete_checkbox);

        }
    }
}
