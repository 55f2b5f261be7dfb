/*
 * Shows one contact's phone numbers as rows with SMS, blacklist and call-reminder actions, and
 * places outgoing calls for a chosen number. Row actions read and write the preferences file that
 * the constructor opens into a static field. Blacklist and reminder actions send Retrofit requests
 * through WebService, and blacklist responses rewrite the saved block list and rebind the rows.
 * calling_v1 sends numbers shorter than five characters straight to an extension call over the
 * Twilio Voice SDK. Longer numbers are validated and handed to a bottom sheet where the user picks
 * a caller number, and that sheet dials either through Twilio or through CommManager. Many fields
 * are static, so the most recently constructed adapter sets the list, preferences and CommManager
 * that the nested fragment and every instance use.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.ComposeMessageActivity;
import com.mirorel.bueno.mirorel.Contact_details;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_body;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_response;
import com.mirorel.bueno.mirorel.model.Blacklistfailure_response;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.RemoveFromblacklist_body;
import com.mirorel.bueno.mirorel.model.RemovefromBlacklist_response;
import com.mirorel.bueno.mirorel.model.SubContactNumberArray;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.blockNumberList;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter whose row count and data come from a static list. It implements
 * EndPointListner so it can pass itself as the listener argument when it fetches the CommManager
 * instance.
 */
public class ContactNumbersAdapter extends RecyclerView.Adapter<ContactNumbersAdapter.MyViewHolder> implements EndPointListner {
    public static final String TAG = "ContactNumberAdapter";

    /**
     * Static and overwritten by each full constructor. getItemCount, getNumber and
     * onBindViewHolder all read it, so every live instance shows the list given to the latest
     * constructor.
     */
    static ArrayList<SubContactNumberArray> subContactNumberArrays;
    /**
     * Opened by the constructor and also read by the static UserNumberFragment, which has no other
     * reference to the preferences. An adapter must therefore be constructed before the fragment
     * handles a click.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Reassigned from sharedPreferences.edit() before each write. Every write path in this class
     * ends with a synchronous commit().
     */
    public static SharedPreferences.Editor editor;
    /**
     * Receives call-row taps from MyViewHolder with the tapped adapter position. The adapter
     * itself does not dial on that tap; the receiver decides what happens.
     */
    public callBtnClicklistener OnClickListener;
    public Activity activity;
    Context mcontext;
    /**
     * Caller numbers assigned to the user, fetched from CommManager at construction. If it is
     * null, calling_v1 returns silently and SMS taps do nothing. If it is empty, both show the "no
     * number assigned" toast. The bottom sheet lists these same numbers for the user to pick from.
     */
    static ArrayList<UserNumber> userNumberslist;
    /**
     * Overwritten in the constructor by the "masking" preference, which is empty when missing.
     * Only a case-insensitive "true" turns on masking in onBindViewHolder.
     */
    String masking = "false";


    /**
     * Lazily set to the libphonenumber singleton by both helper methods the first time either one
     * runs.
     */
    public static PhoneNumberUtil phoneNumberUtil;


    /**
     * Static flag read from the "is_lp" preference. When true, calling_v1 skips the dialing branch
     * for long numbers, and the bottom sheet dials only when the Twilio route is chosen.
     */
    static Boolean is_lp = false;

    /**
     * Static credit balance that the bottom sheet re-reads before a CommManager call. A default of
     * 1 means a missing preference counts as having credit.
     */
    static float available_credits = 1;
    /**
     * Read from the "network_speed" preference in the bottom sheet and sent as the
     * X-PH-Networkstrength header on the CommManager route only.
     */
    static String net_speed = "";

    /**
     * Callback for the call button in each row; the position comes from getAdapterPosition.
     */
    public interface callBtnClicklistener {
        void l_callOnclick(View v, int position);
    }

    private static final String TAG_twilio = "twilio_contactNumbAdp";

    /**
     * Leaves every instance field at its declared default and sets no static field. An adapter
     * built this way relies on statics left by an earlier full constructor.
     */
    public ContactNumbersAdapter() {

    }

    /**
     * Reloaded from TinyDB on each long-number call. A number whose digits start with any entry
     * gets no caller-number sheet.
     */
    public ArrayList<String> outcallcountries = null;


    /**
     * MY_PREFERANCES is an instance field declared further down, but field initializers run before
     * this body, so it already holds the SplashActivity name here. The preferences are opened
     * first, then CommManager is fetched with this adapter as its listener and supplies the
     * assigned numbers.
     */
    public ContactNumbersAdapter(ArrayList<SubContactNumberArray> subContactNumberArrays, Activity activity,
                                 Context mcontext, callBtnClicklistener OnNumClickListener) {
        ContactNumbersAdapter.subContactNumberArrays = subContactNumberArrays;
        this.activity = activity;
        this.mcontext = mcontext;
        OnClickListener = OnNumClickListener;
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        // The static mCommManager is replaced by each construction, and calling_v1 and the bottom
        // sheet both use that instance.
        mCommManager = CommManager.getInstance(mcontext, this);
        userNumberslist = mCommManager.getUserNumberlist();
        extensionNumber = new ArrayList<>();
        internetConnection = new InternetConnectionManager(mcontext);

        masking = sharedPreferences.getString("masking", "");
        // Only "true" or "false" (in any case) changes the static flag. A missing or other value
        // keeps whatever an earlier adapter set, and false is the starting value.
        try {
            String is_lp_flag = sharedPreferences.getString("is_lp", "");
            if (is_lp_flag.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (is_lp_flag.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e(TAG, "is_lp_flag " + is_lp);
        } catch (Exception e) {

        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_contact_num_v1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The raw number as stored, with spaces and punctuation still in it. contact_name comes
        // from one preference, so every row shares the same name.
        final String number = subContactNumberArrays.get(position).getNumber();
        final String contact_name = sharedPreferences.getString("contact_name", "");
        Log.e(TAG, "sub_numbersArry_adt " + number + "contact_name " + contact_name);

        // Holders are recycled, so the controls are re-enabled before this row's rules are
        // applied.
        holder.l_call.setEnabled(true);
        holder.l_sms.setEnabled(true);
        try {
            // Masking runs on a copy stripped of whitespace and punctuation. For example, "+1
            // 415-555-2671" becomes "+14155552671" and is shown as "+1415XXXXXX1". If the
            // formatting throws, the unmasked number is shown instead.
            if (masking.equalsIgnoreCase("true")) {
                if (number.length() < 6) {
                    holder.textviewNumber.setText(number);
                } else {
                    holder.textviewNumber.setText(maskInput(number.trim()
                            .replaceAll("\\s+", "")
                            .replaceAll("\\p{P}", "")
                            .replace("—", "")));
                }
            } else {
                holder.textviewNumber.setText(number);
            }
        } catch (Exception e) {
            holder.textviewNumber.setText(number);
            Log.e(TAG, "exp_masking " + e.getMessage());
        }

        // Numbers under six characters, such as extensions, hide the SMS and blacklist actions.
        // The reminder action stays visible for them.
        if (number.length() < 6) {
            holder.l_sms.setEnabled(false);
            holder.l_sms.setVisibility(View.GONE);
            holder.l_blacklist.setVisibility(View.GONE);
        } else {
            holder.l_sms.setEnabled(true);
            holder.l_blacklist.setEnabled(true);
            holder.l_sms.setVisibility(View.VISIBLE);
            holder.l_blacklist.setVisibility(View.VISIBLE);
        }

        // \p{P} removes punctuation such as '-', '(', ')' and '.', but '+' is a math symbol and
        // survives. For example, "+1 (415) 555-2671" becomes "+14155552671". Block-list entries
        // only match if they are stored in this same form.
        String contact_number = number.replaceAll("\\s+", "")
                .replaceAll("\\p{P}", "")
                .replace("—", "");

        // Re-read from preferences on every bind, so the list always reflects the last server
        // response. A missing key yields "", which Gson parses to null, and that is replaced by an
        // empty list.
        blockNumberLists = new Gson().fromJson(sharedPreferences.getString("blockNumberLists", ""), new TypeToken<ArrayList<blockNumberList>>() {
        }.getType());
        if (blockNumberLists == null) {
            blockNumberLists = new ArrayList<>();
        }
        // The default "block" state is set before the loop because a recycled holder may still
        // show a previous row's "unblock" state.
        holder.img_blacklist.setImageResource(R.drawable.ic_blacklist_vc);
        holder.img_blacklist.setTag("block");
        holder.l_reminder.setEnabled(true);
        if (blockNumberLists != null) {
            // Every entry is compared, with no early exit. A match switches the icon and tag to
            // "unblock", sets black_list, and disables the reminder action, because a reminder for
            // a blocked number is not offered.
            for (blockNumberList blockl : blockNumberLists) {
                String btn = blockl.getNumber();
                if (contact_number.contentEquals(btn)) {
                    Log.e(TAG, "blockNumber " + btn);
                    holder.img_blacklist.setImageResource(R.drawable.ic_unblock_vc);
                    holder.img_blacklist.setTag("unblock");
                    black_list = "true";
                    holder.l_reminder.setEnabled(false);
                } else {
                    Log.e(TAG, "blockNumber_else " + btn);
                }
            }
        }


        holder.l_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "blacklist" preference gates the whole feature. Only a case-insensitive
                // "true" opens a dialog; any other value shows the plan toast.
                String CallBlackList = sharedPreferences.getString("blacklist", "");
                if (CallBlackList.equalsIgnoreCase("true") == true) {
                    // The tag set during binding chooses the dialog. "block" means the number is
                    // not in the saved list, so this path asks to add it.
                    if (holder.img_blacklist.getTag().toString().equalsIgnoreCase("block")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Are you sure you want to add this number to blacklist")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        try{
                                            String contactNumber = number.replaceAll("\\s+", "")
                                                    .replaceAll("\\p{P}", "")
                                                    .replace("—", "");
                                            Log.e(TAG, "inputbefor " + number + " after " + contactNumber);

                                            parentId = sharedPreferences.getString("ParentID", "");
                                            userID = sharedPreferences.getString("_id", "");
                                            String authToken = sharedPreferences.getString("authToken", "");
                                            // The request carries the platform string, the
                                            // normalized number, the parent account id and the
                                            // user id from preferences. The auth token is passed
                                            // separately to WebService.
                                            final Addtoblacklist_body add_blacklist = new Addtoblacklist_body("android", contactNumber, parentId, userID);
                                            retrofit2.Call<Addtoblacklist_response> response = WebService.users().addtoblacklist(authToken, add_blacklist);
                                            response.enqueue(new retrofit2.Callback<Addtoblacklist_response>() {
                                                @Override
                                                public void onResponse(retrofit2.Call<Addtoblacklist_response> call, Response<Addtoblacklist_response> response) {
                                                    Log.e(TAG, "addtoblacklist_yes_res " + response.code());
                                                    // On HTTP 200 the server returns the full blacklist.
                                                    // The local list is cleared and rebuilt from it,
                                                    // re-saved as JSON after each entry, and
                                                    // notifyDataSetChanged rebinds all rows. That
                                                    // rebind, not this handler, switches this row's tag
                                                    // to "unblock".
                                                    if (response.code() == 200) {
                                                        black_list = "true";
                                                        holder.l_reminder.setEnabled(false);
                                                        holder.img_blacklist.setImageResource(R.drawable.ic_unblock_vc);
                                                        Toast.makeText(mcontext, "Successfully number blacklisted.", Toast.LENGTH_SHORT).show();

                                                        if (blockNumberLists != null) {
                                                            blockNumberLists.clear();
                                                        }

                                                        // response.body() is assumed non-null on a 200. Any
                                                        // exception thrown inside this callback is not
                                                        // caught by the try around enqueue, because the
                                                        // callback runs later.
                                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                                            String user_number = response.body().getData().get(i).getNumber();
                                                            blockNumberLists.add(new blockNumberList(user_number));

                                                            editor = sharedPreferences.edit();
                                                            String json = new Gson().toJson(blockNumberLists);
                                                            editor.putString("blockNumberLists", json);
                                                            editor.commit();

                                                            notifyDataSetChanged();

                                                            Log.e(TAG, "blockNumberLists_size " + blockNumberLists.size());
                                                        }

                                                        // An empty server list is saved as an empty JSON
                                                        // array, so the next bind finds no blocked numbers.
                                                        if (response.body().getData().size() <= 0) {
                                                            blockNumberLists.clear();
                                                            editor = sharedPreferences.edit();
                                                            String json = new Gson().toJson(blockNumberLists);
                                                            editor.putString("blockNumberLists", json);
                                                            editor.commit();

                                                            Log.e(TAG, "blockNumberLists00 " + blockNumberLists.size());

                                                        }

                                                    }
                                                    // Any other status has its error body parsed as
                                                    // Blacklistfailure_response and its message shown. A
                                                    // failure to read or parse the body is swallowed, so
                                                    // no toast appears.
                                                    if (response.code() != 200) {
                                                        Gson gson = new GsonBuilder().create();
                                                        Blacklistfailure_response med = new Blacklistfailure_response();
                                                        try {
                                                            med = gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                                            Toast.makeText(mcontext, med.getError(), Toast.LENGTH_SHORT).show();

                                                        } catch (Exception e) {

                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFailure(retrofit2.Call<Addtoblacklist_response> call, Throwable t) {
                                                    // onFailure covers transport errors, such as no
                                                    // connection or a timeout, not HTTP error codes;
                                                    // those arrive in onResponse.
                                                    Toast.makeText(mcontext, "Sorry! Due to slow internet connection. You can't add this number to blacklist.", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }catch (Exception e){
                                            Log.e(TAG, "exp_gggggggggg " + e.getMessage());
                                        }

                                    }
                                })
                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // Closes the dialog and does not change the row.
                                        dialog.cancel();

                                        Log.e(TAG, "addtoblcklist_cancle");
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // Removal mirrors the add path with RemoveFromblacklist_body. On success
                        // it also sets the tag back to "block" directly, so the next tap opens the
                        // add dialog even before a rebind.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Are you sure you want to remove this number from blacklist")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        String contactNumber = number.replaceAll("\\s+", "")
                                                .replaceAll("\\p{P}", "")
                                                .replace("—", "");
                                        Log.e(TAG, "inputbefor " + number + " after " + contactNumber);

                                        parentId = sharedPreferences.getString("ParentID", "");
                                        userID = sharedPreferences.getString("_id", "");

                                        String authToken = sharedPreferences.getString("authToken", "");

                                        final RemoveFromblacklist_body removeFromblacklist_body = new RemoveFromblacklist_body("android", contactNumber, parentId, userID);
                                        retrofit2.Call<RemovefromBlacklist_response> call = WebService.users().removeFromblacklist(authToken, removeFromblacklist_body);
                                        call.enqueue(new Callback<RemovefromBlacklist_response>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<RemovefromBlacklist_response> call, Response<RemovefromBlacklist_response> response) {
                                                Log.e(TAG, "removefrom_blacklist" + response.code());
                                                // As with adding, the returned list replaces the
                                                // saved one and each rebuilt entry triggers a
                                                // rebind, which re-enables reminders for numbers no
                                                // longer listed.
                                                if (response.code() == 200) {
                                                    black_list = "false";
                                                    holder.l_reminder.setEnabled(true);
                                                    holder.img_blacklist.setImageResource(R.drawable.ic_blacklist_vc);

                                                    Toast.makeText(mcontext, "Successfully removed number from blacklist.", Toast.LENGTH_SHORT).show();
                                                    holder.img_blacklist.setTag("block");
                                                    if (blockNumberLists != null) {
                                                        blockNumberLists.clear();
                                                    }
                                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                                        String user_number = response.body().getData().get(i).getNumber();

                                                        Log.e(TAG, "addtoblacklist_number_contact " + user_number);

                                                        blockNumberLists.add(new blockNumberList(user_number));

                                                        editor = sharedPreferences.edit();
                                                        String json = new Gson().toJson(blockNumberLists);
                                                        editor.putString("blockNumberLists", json);
                                                        editor.commit();

                                                        notifyDataSetChanged();

                                                        Log.e(TAG, "blockNumberLists_size_remove " + blockNumberLists.size());
                                                    }

                                                    if (response.body().getData().size() <= 0) {
                                                        blockNumberLists.clear();
                                                        editor = sharedPreferences.edit();
                                                        String json = new Gson().toJson(blockNumberLists);
                                                        editor.putString("blockNumberLists", json);
                                                        editor.commit();

                                                        Log.e(TAG, "blockNumberLists00 " + blockNumberLists.size());

                                                    }

                                                }
                                                if (response.code() != 200) {
                                                    Gson gson = new GsonBuilder().create();
                                                    Blacklistfailure_response med = new Blacklistfailure_response();
                                                    try {
                                                        med = gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                                        Toast.makeText(mcontext, med.getError(), Toast.LENGTH_SHORT).show();

                                                    } catch (Exception e) {

                                                    }

                                                }
                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<RemovefromBlacklist_response> call, Throwable t) {
                                                Toast.makeText(mcontext, "Sorry! Due to slow internet connection. You can't remove this number from blacklist.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();

                                        Log.e(TAG, "addtoblcklist_cancle");
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                } else {
                    // Shown whenever the "blacklist" preference is anything other than "true",
                    // including when it is missing.
                    Toast.makeText(mcontext, "Block Number feature is not available in your plan.", Toast.LENGTH_SHORT).show();

                }
            }
        });


        holder.l_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any value except "false", including a missing preference, opens the reminder
                // menu. "false" opens the upgrade-plan dialog instead.
                String reminderPlanStatus = sharedPreferences.getString("CallReminder_plan_status", "");
                if (!reminderPlanStatus.equalsIgnoreCase("false")) {
                    PopupMenu popup = new PopupMenu(mcontext, holder.l_reminder);
                    popup.getMenuInflater().inflate(R.menu.menu_reminder, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by their title text and mapped to server
                            // codes: "15 Minutes"→"15", "30 Minutes"→"30", "1 Hour"→"1", "2
                            // Hour"→"2", "Tomorrow"→"24", "Next Week"→"7". The raw, unnormalized
                            // number is sent.
                            if (item.getTitle().toString().equalsIgnoreCase("15 Minutes")) {
                                reminderType = "15";
                                set_reminder_onbtnclick(reminderType, number);
                            } else if (item.getTitle().toString().equalsIgnoreCase("30 Minutes")) {
                                reminderType = "30";
                                set_reminder_onbtnclick(reminderType, number);
                            } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour")) {
                                reminderType = "1";
                                set_reminder_onbtnclick(reminderType, number);
                            } else if (item.getTitle().toString().equalsIgnoreCase("2 Hour")) {
                                reminderType = "2";
                                set_reminder_onbtnclick(reminderType, number);
                            } else if (item.getTitle().toString().equalsIgnoreCase("Tomorrow")) {
                                reminderType = "24";
                                set_reminder_onbtnclick(reminderType, number);
                            } else if (item.getTitle().toString().equalsIgnoreCase("Next Week")) {
                                reminderType = "7";
                                set_reminder_onbtnclick(reminderType, number);
                            }
                            // The click is reported as handled even when no title matched, and in
                            // that case no request is sent.
                            return true;
                        }
                    });
                    popup.show();
                } else {

                    updateplaninfo();
                }
            }
        });

        holder.l_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "l_sms_in");
                try {
                    // SMS is allowed unless "is_sms_show" is exactly "false" (in any case). A
                    // missing value counts as allowed.
                    smsRight = sharedPreferences.getString("is_sms_show", "");
                    if (!smsRight.equalsIgnoreCase("false")) {
                        try {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                            Bundle bundle = new Bundle();
                            mFirebaseAnalytics.logEvent("ch_sms_ContactDetail", bundle);
                        } catch (Exception e) {
                        }

                        // A null user-number list makes the tap do nothing, with no toast.
                        if (userNumberslist != null) {
                            if (userNumberslist.size() < 1) {
                                Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                            } else {
                                // "usernumber_purchased" defaults to true, so only a stored false
                                // blocks messaging.
                                boolean purchased = sharedPreferences.getBoolean("usernumber_purchased", true);
                                if (purchased == true) {
                                    holder.l_sms.setEnabled(false);
                                    Intent smsIntent = new Intent(activity, ComposeMessageActivity.class);
                                    // The compose screen receives the raw number and the shared
                                    // contact name as its thread extras.
                                    smsIntent.putExtra("thread_number", number);
                                    smsIntent.putExtra("thread_name", contact_name);
                                    activity.startActivity(smsIntent);
                                    holder.l_sms.setEnabled(true);
                                } else {
                                    Toast.makeText(mcontext, "Please purchase a number from the dashboard to start using the services", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } else {

                        try {
                            Toast.makeText(mcontext, "You do not have access to this module, please contact your admin for rights", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cccccccccc " + e.getMessage());
                }
            }
        });


    }


    /**
     * Places a call to one number and returns nothing; every outcome is a toast, a permission
     * request, a log line or silence. It checks the purchase flag, then credit, logs analytics,
     * and then splits on raw length. Under five characters is treated as an extension and dialed
     * at once over Twilio. Anything longer is validated, given a country prefix, and shown in the
     * caller-number sheet, which performs the actual dial.
     */
    public void calling_v1(String contact_number, String contact_name) {


        // Decides only which analytics value is logged below; it does not affect routing.
        contact_type = sharedPreferences.getString("contact_type", "");
        Log.e(TAG, "contact_type " + contact_type);
        Log.e(TAG, "contact_number " + contact_number);
        // This local Float hides the static available_credits. A missing preference defaults to 1,
        // so the credit check passes.
        Float available_credits = sharedPreferences.getFloat("available_credits", 1);

        boolean purchased = sharedPreferences.getBoolean("usernumber_purchased", true);
        if (purchased != true) {
            Toast.makeText(mcontext, "Please purchase a number from the dashboard to start using the services", Toast.LENGTH_LONG).show();
        } else {
            if (available_credits > 0) {

                try {
                    if (contact_type.equalsIgnoreCase("device_contact")) {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        bundle.putString("contact_calling", "device_contact");
                        mFirebaseAnalytics.logEvent("ch_contact_calling", bundle);
                    } else {

                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        bundle.putString("contact_calling", "Mirorel_contact");
                        mFirebaseAnalytics.logEvent("ch_contact_calling", bundle);

                    }

                } catch (Exception e) {

                }
                try {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("ch_call_ContactDetail", bundle);
                } catch (Exception exception) {

                }
                try {
                    // The length is taken before any stripping. "101" goes down the extension
                    // path, but " 1 0 1" has six characters and goes down the number path.
                    if (contact_number.length() < 5) {
                        // If the accept flag is false, nothing happens and the method returns. If
                        // it is accepted but not yet granted, DialerActivity is asked to request
                        // audio permission.
                        boolean audioPermissionAccept = DialerActivity.isAudioPermissionAccept();
                        if (audioPermissionAccept) {
                            boolean audioPermissionGranted = DialerActivity.isAudioPermissionGranted();
                            if (audioPermissionGranted) {
                                if (internetConnection.isConnectingToInternet()) {
                                    // Spaces and '+' are removed, so "+101" becomes "101". The
                                    // digits and last_call_ext "true" are saved so later screens
                                    // can tell that the last call was an extension.
                                    String input_number = contact_number.replace(" ", "");
                                    input_number = input_number.replace("+", "");
                                    Log.e(TAG, "input_number " + input_number);
                                    last_call_ext = "true";
                                    editor = sharedPreferences.edit();
                                    editor.putString("last_dial_num_ext", input_number);
                                    editor.putString("last_call_ext", last_call_ext);
                                    editor.commit();
                                    Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                                    Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));

                                    // Active sub-users are reloaded from preferences on every
                                    // extension call. A missing key becomes an empty list, and in
                                    // that case no extension can match.
                                    extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
                                    }.getType());
                                    if (extensionNumber == null)
                                        extensionNumber = new ArrayList<>();

                                    String extension = "";
                                    String webIdentity = "";
                                    String extName = "";
                                    boolean matched = false;
                                    // No early exit, so if two sub-users share an extension, the
                                    // last one in the list supplies the web identity and name.
                                    for (ActiveSubUsers subUser : extensionNumber) {
                                        extension = subUser.getExtensionNumber();
                                        if (input_number.equals(extension)) {
                                            webIdentity = subUser.getWebIdentity();
                                            extName = subUser.getFullName();
                                            matched = true;
                                        }
                                    }
                                    if (matched) {
                                    } else {
                                        // With no matching sub-user, the call is refused before
                                        // any preference about the callee is written.
                                        Toast.makeText(mcontext, "please enter valid extension number", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Log.e(TAG, "webIdentity " + webIdentity);
                                    // For extension calls, "tonumber" holds the sub-user's web
                                    // identity rather than digits, and "is_tw_calling" records
                                    // that Twilio carries the call.
                                    editor = sharedPreferences.edit();
                                    editor.putString("tonumber", webIdentity);
                                    editor.putString("logfromname_ext", extName);
                                    editor.putString("is_tw_calling", "true");
                                    editor.commit();

                                    Log.e(TAG_twilio, "outgong_number:" + webIdentity + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    String finalNumber = webIdentity;
                                    // A leading '+' is dropped from the identity. An empty
                                    // identity throws here, and the outer catch logs it and ends
                                    // the attempt.
                                    if (webIdentity.charAt(0) == '+') {
                                        finalNumber = webIdentity.replace("+", "");
                                    }

                                    Map<String, String> params = new HashMap<>();
                                    params.put("To", finalNumber);
                                    params.put("X-PH-Fromnumber", "");
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");
                                    params.put(" X-PH-EXTENSIONCALL ", "true");
                                    // Map.put returns the value it replaces. Each put inside these
                                    // log calls therefore overwrites its entry and logs the old
                                    // value. X-PH-Fromnumber ends up as the saved "fromnumber";
                                    // the other entries get the same values again.
                                    Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", sharedPreferences.getString("fromnumber", "")));
                                    Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                    Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                    Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));


                                    // Voice.connect returns the Call that is kept in the static
                                    // activeCall. Call events go to the listener supplied by
                                    // LinphoneService.
                                    String access_token = sharedPreferences.getString("twilio_access_token", "");
                                    ConnectOptions connectOptions = new ConnectOptions.Builder(access_token)
                                            .params(params)
                                            .build();
                                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                                } else {
                                    Toast.makeText(mcontext, "Sorry! Due to slow internet connection. You can't make a call.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DialerActivity.requestAudio();
                            }
                        }
                        // The extension branch always returns here, so it never reaches the
                        // delayed task below.
                        return;

                    } else {
                        // A null assigned-number list ends the call attempt with only a log line.
                        if (userNumberslist == null) {
                            Log.e(TAG, "user_numbers_null");
                            return;
                        } else {
                            if (userNumberslist.size() < 1) {
                                Log.e(TAG, "user_numbers0");
                                Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                boolean purchased1 = sharedPreferences.getBoolean("usernumber_purchased", true);
                                if (purchased1 == true) {
                                    // Records that the latest call was not an extension,
                                    // overwriting the "true" an earlier extension call may have
                                    // saved.
                                    last_call_ext = "false";
                                    editor = sharedPreferences.edit();
                                    editor.putString("last_call_ext", last_call_ext);
                                    editor.commit();
                                    Log.e(TAG, "user_numbers:" + userNumberslist.size());

                                    boolean audioPermissionAccept = DialerActivity.isAudioPermissionAccept();
                                    if (audioPermissionAccept) {
                                        boolean audioPermissionGranted = DialerActivity.isAudioPermissionGranted();
                                        if (audioPermissionGranted) {
                                            if (internetConnection.isConnectingToInternet()) {

                                                // When is_lp is true, this whole branch is skipped
                                                // and no call is placed for long numbers.
                                                if (is_lp != true) {
                                                    // A null login status, or the "failed" literal
                                                    // (compared by reference with ==), starts a fresh
                                                    // endpoint login instead of dialing. The dial is not
                                                    // retried afterwards.
                                                    if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {
                                                        startplivoLoginAgain();

                                                    } else {
                                                        String contactNumber = contact_number.replaceAll("\\s+", "")
                                                                .replaceAll("\\p{P}", "")
                                                                .replace("—", "");

                                                        Log.e(TAG, "onClick: " + contactNumber);
                                                        Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());

                                                        // Accepts 10 to 13 digits, with or without a leading
                                                        // '+'. "+14155552671" and "4155552671" pass;
                                                        // "5550100" has seven digits and is rejected with
                                                        // the toast below.
                                                        if (contactNumber.matches(MobilePattern) || contactNumber.matches(MobilePattern1)) {

                                                            // Numbers without a leading '+' get the last dialed country code
                                                            try {
                                                                // Numbers without '+' are prefixed with the country
                                                                // code saved from the last dial. For example,
                                                                // "4155552671" with "+1" saved becomes
                                                                // "+14155552671". An empty saved code leaves the
                                                                // number unchanged.
                                                                if (contactNumber.charAt(0) != '+') {
                                                                    String last_dialed_number_countryCode = sharedPreferences.getString("lastdial_cc", "");
                                                                    contactNumber = last_dialed_number_countryCode + contactNumber;
                                                                }
                                                            } catch (Exception e) {

                                                            }

                                                            // The '+' is removed so that prefix checks and the
                                                            // bottom sheet work on digits only, for example
                                                            // "14155552671".
                                                            String withoutCountryCode = "";
                                                            if (contactNumber.substring(0, 1).equals("+")) {
                                                                withoutCountryCode = contactNumber.substring(1);
                                                                Log.e(TAG, "onCreate: NUmber" + withoutCountryCode);
                                                            } else {
                                                                Log.e(TAG, "onCreate: Number" + contactNumber);
                                                                withoutCountryCode = contactNumber;
                                                            }
                                                            Log.e(TAG, "isindia " + isIndia);
                                                            // With isIndia left at its empty default, a
                                                            // two-character prefix can never equal it, so this
                                                            // branch only runs if another class assigns the
                                                            // public field.
                                                            if (withoutCountryCode.substring(0, 2).equals(isIndia)) {
                                                                PhoneListAdapter.IndiaCallingErrorDialog();
                                                            } else {
                                                                outcallcountries = new ArrayList<>();
                                                                TinyDB tinyDB = new TinyDB(mcontext);
                                                                // Restricted prefixes are read fresh from TinyDB
                                                                // each time, so changes take effect on the next call
                                                                // without rebuilding the adapter.
                                                                outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                                                                if (outcallcountries != null) {

                                                                    int size = outcallcountries.size();
                                                                    boolean isIt = true;
                                                                    Log.e(TAG, "onClick: " + size);
                                                                    for (int i = 0; i < size; i++) {
                                                                        // Each entry is compared with the same number of
                                                                        // leading digits. An entry longer than the number
                                                                        // makes substring throw, and the outer catch ends
                                                                        // the attempt.
                                                                        String sub_string = withoutCountryCode.substring(0, outcallcountries.get(i).length());
                                                                        Log.e(TAG, "ToNumber Prefix: " + sub_string + " equals to " + outcallcountries.get(i));
                                                                        if (sub_string.equals(outcallcountries.get(i))) {
                                                                            isIt = false;
                                                                        }
                                                                    }


                                                                    // Any matching prefix sets isIt false, and then
                                                                    // nothing further happens: no sheet and no toast.
                                                                    if (isIt) {
                                                                        BottomSheetDialogFragment bottomSheetFragment = new UserNumberFragment();
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("user_callingnumber", withoutCountryCode);
                                                                        bottomSheetFragment.setArguments(bundle);
                                                                        // The cast requires the adapter's context to be an
                                                                        // AppCompatActivity. Any other context throws, and
                                                                        // the outer catch ends the attempt.
                                                                        bottomSheetFragment.show(((AppCompatActivity) mcontext).getSupportFragmentManager(), "BottomSheet");
                                                                        Log.e(TAG, "onClick: " + "It is not from India");
                                                                    }

                                                                    Log.e(TAG, "onClick: " + isIt);
                                                                } else {
                                                                    BottomSheetDialogFragment bottomSheetFragment = new UserNumberFragment();
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("user_callingnumber", withoutCountryCode);
                                                                    bottomSheetFragment.setArguments(bundle);
                                                                    bottomSheetFragment.show(((AppCompatActivity) mcontext).getSupportFragmentManager(), "BottomSheet");
                                                                    Log.e(TAG, "onClick: " + "It is not from India");
                                                                }
                                                            }


                                                        } else {

                                                            // Shown when the normalized number fails both digit
                                                            // patterns.
                                                            Toast.makeText(mcontext, "Please make suretttt. Your number is valid.", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                }

                                            }
                                        } else {
                                            DialerActivity.requestAudio();
                                            return;
                                        }
                                    } else {
                                        DialerActivity.requestAudio();
                                        return;
                                    }

                                } else {
                                    Toast.makeText(mcontext, "Please purchase a number from the dashboard to start using the services", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    }
                } catch (
                        Exception e) {
                    // Any exception in either branch is logged and ends the attempt without a
                    // toast.
                    Log.e(TAG, "Contact_call_ecp " + e.getMessage());
                    return;
                }

                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            Log.e(TAG, "call_button_enable");
                        }
                    }, 1000);
                } catch (Exception e) {

                }

            } else {
                // Reached when the saved credit is zero or negative.
                try {
                    Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        }

    }


    // Validate mobile numbers

    private static boolean validateUsing_libphonenumber(String selectedCountryCode, String enterPhoneNumber) {
        // Builds a region from the country calling code (for example "1" gives "US"), parses the
        // number against it, and returns true only if libphonenumber calls it valid and the input
        // has more than five characters. A parse failure returns false. Any other exception, such
        // as a non-numeric code, falls through to the final return true.
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            }
            String isoCode = PhoneNumberUtil.getInstance()
                    .getRegionCodeForCountryCode(Integer.parseInt(selectedCountryCode));
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = null;
            try {
                phoneNumber = phoneNumberUtil.parse(enterPhoneNumber, isoCode);
            } catch (NumberParseException e) {
                return false;
            }

            Log.e(TAG, "is_valid_number_check " + phoneNumber);
            boolean isValid = phoneNumberUtil.isValidNumber(phoneNumber);
            if (isValid && enterPhoneNumber.length() > 5) {
                phoneNumberUtil
                        .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {


        }
        return true;


    }


    /**
     * Returns the raw stored number at that position. Positions come from the static list, so an
     * index from another adapter's data can go out of range.
     */
    public String getNumber(int position) {

        return subContactNumberArrays.get(position).getNumber();
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so it reflects whichever list the latest constructor stored.
        return subContactNumberArrays.size();
    }


    /**
     * Shows the upgrade-plan layout in an AppCompat dialog. Tapping the caution area inside that
     * layout dismisses it; no other action is wired.
     */
    public void updateplaninfo() {

        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
        LayoutInflater li = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = li.inflate(R.layout.upgrade_plan, null);
        LinearLayout layoutsp = (LinearLayout) convertView.findViewById(R.id.layoutcaution_call_recording);
        alertDialog.setView(convertView);
        layoutsp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Sends one reminder request per menu choice. The ids are re-read from preferences at send
     * time, so they follow the logged-in account rather than the one present at bind time.
     */
    private void set_reminder_onbtnclick(String call_reminder_type, String number) {
        String authToken = sharedPreferences.getString("authToken", "");
        createdById = sharedPreferences.getString("_id", "");
        parentId = sharedPreferences.getString("ParentID", "");
        reminderNumber = number;
        networkStrengthRandomString = "";
        // The network-strength field is always sent empty, and the platform is always "android".
        CallReminder_Request callReminder_request = new CallReminder_Request(networkStrengthRandomString, reminderNumber,
                parentId, createdById, call_reminder_type, "android");
        retrofit2.Call<CallReminder_Response> call_list = WebService.users().set_callreminder(authToken, callReminder_request);

        call_list.enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                // Only a body with success true gives a toast. A null body throws inside the try,
                // which is swallowed, so the user sees nothing.
                if (response != null) {
                    try {
                        Log.e(TAG, "response_reminder " + response.body().getSuccess());
                        boolean success = response.body().getSuccess();
                        if (success) {
                            Toast.makeText(mcontext, "Your Reminder has been set Successfully", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {
                // Transport failures only; an HTTP error status arrives in onResponse and shows no
                // message.
                Toast.makeText(mcontext, "Sorry! Due to slow internet connection. You can't set a reminder.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Bottom sheet that lists the user's caller numbers and places the call once one is picked.
     * Being static, it reaches the adapter's static preferences, CommManager, user-number list and
     * flags, which a constructed adapter must already have set.
     */
    public static class UserNumberFragment extends BottomSheetDialogFragment implements ContactCall_fromNumberCLickListener {

        UserNumbersContactAdapter numbersContactAdapter;
        RecyclerView recyclerView;
        String tonumber;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The callee digits arrive in the "user_callingnumber" argument that calling_v1 sets.
            // Without arguments, tonumber stays null.
            final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View view = View.inflate(getContext(), R.layout.usernumberlist, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                tonumber = bundle.getString("user_callingnumber");
            }


            recyclerView = (RecyclerView) view.findViewById(R.id.usernumberList);
            // Lists the static userNumberslist and gets the dialog reference. This fragment
            // receives the picked row through itemClicked.
            numbersContactAdapter = new UserNumbersContactAdapter(userNumberslist, getActivity(), bottomSheetDialog);
            numbersContactAdapter.setItemClickListener(this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(numbersContactAdapter);
            bottomSheetDialog.setContentView(view);
            return bottomSheetDialog;
        }


        @Override
        public void itemClicked(String usercontact, String fromnum, String deviceType, String net_num) {
            // An empty callee does nothing. Otherwise the chosen caller and callee are saved
            // first, so later screens can read them whichever route is taken.
            if (tonumber.length() > 0) {


                try {
                    net_speed = sharedPreferences.getString("network_speed", "");
                } catch (Exception e) {
                    net_speed = "";
                }
                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber);
                editor.putString("fromnumber", fromnum);
                editor.putString("usercontact", usercontact);
                editor.commit();

                // Chooses the calling route. The saved country short name is looked up in the
                // Twilio country map. If the result is "twilio", empty or null, the
                // per-caller-number map is consulted instead. A missing key throws JSONException,
                // which leaves the earlier value in place.
                String country_shortname = sharedPreferences.getString("country_sortname", "");
                Log.e(TAG_twilio, "country_sortname:" + country_shortname);
                String country_value_twilio = "";
                try {
                    country_value_twilio = Dialer_Fragment.jsonObject_twilio_country.getString(country_shortname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG_twilio, "outgoing_fromnum:" + fromnum);
                // For example, a country mapped to "twilio" and a caller number missing from the
                // verify map keeps "twilio" and uses the Twilio route. A country missing from the
                // map leaves "" and defers to the per-number entry.
                if (country_value_twilio != null && country_value_twilio.equalsIgnoreCase("twilio")) {
                    try {
                        country_value_twilio = Dialer_Fragment.jsonObject_tw_number_verify.getString(fromnum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (country_value_twilio != null) {
                    if (country_value_twilio.equalsIgnoreCase("")) {
                        try {
                            country_value_twilio = Dialer_Fragment.jsonObject_tw_number_verify.getString(fromnum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        country_value_twilio = Dialer_Fragment.jsonObject_tw_number_verify.getString(fromnum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                Log.e(TAG_twilio, "outgoing_sdk:" + country_value_twilio);
                // Twilio route: the callee is normalized, saved again, and marked as a Twilio
                // call.
                if (country_value_twilio.equalsIgnoreCase("twilio")) {
                    String contactNumber = tonumber.replaceAll("\\s+", "")
                            .replaceAll("\\p{P}", "")
                            .replace("—", "");
                    editor = sharedPreferences.edit();
                    editor.putString("tonumber", contactNumber);
                    editor.putString("is_tw_calling", "true");
                    editor.commit();
                    Log.e(TAG_twilio, "outgong_number:" + contactNumber + "from:" + sharedPreferences.getString("fromnumber", ""));

                    // The Twilio route needs the '+' form, so "14155552671" becomes
                    // "+14155552671".
                    String finalNumber = contactNumber;
                    if (contactNumber.charAt(0) != '+') {
                        finalNumber = "+" + contactNumber;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("To", finalNumber);
                    // substring(1) drops the first character of the caller number, for example
                    // "+14155550100" becomes "14155550100". An empty caller number throws here.
                    params.put("X-PH-Fromnumber", fromnum.substring(1));
                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                    params.put("X-PH-Devicetype", "android");
                    params.put("X-PH-Networkstrength", "");
                    String access_token = sharedPreferences.getString("twilio_access_token", "");
                    ConnectOptions connectOptions = new ConnectOptions.Builder(access_token)
                            .params(params)
                            .build();
                    // The new Call replaces the static activeCall, which the extension path also
                    // writes.
                    activeCall = Voice.connect(getContext(), connectOptions, LinphoneService.getInstance().listener());
                } else if (is_lp != true) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("X-PH-Fromnumber", fromnum.substring(1));
                        headers.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                        headers.put("X-PH-Devicetype", "android");
                        headers.put("X-PH-Networkstrength", net_speed);
                        try {
                            try {
                                // The credit is re-read at dial time into the static field,
                                // defaulting to 1 when the preference is missing.
                                available_credits = sharedPreferences.getFloat("available_credits", 1);
                            } catch (Exception e) {
                                available_credits = 1;
                            }

                            Log.e(TAG, "number_verify " + net_num);

                            if (available_credits > 0) {
                                // net_num "false" (in any case) means the caller number is
                                // unverified, and only a toast is shown. Any other value,
                                // including empty, dials with the callee digits and headers.
                                if (!net_num.equalsIgnoreCase("false")) {
                                    mCommManager.makeOutgoingCall(tonumber, headers);
                                } else {
                                    try {
                                        Toast.makeText(getContext(), "Number is not verified , Please contact support@helpdesk.example", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                try {
                                    Toast.makeText(getContext(), "Please add credits to your account", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                            Log.e("DialerActivity", "FromNumber: " + sharedPreferences.getString("fromnumber", "").substring(1));
                        } catch (NullPointerException e) {
                            Log.e("DialerActivity", "Outgoing Call Error: " + e);
                            Toast.makeText(getContext(), "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        }
    }


    /**
     * Re-logs the endpoint with the username, password and token saved in preferences. calling_v1
     * calls it when no login status exists, and the pending dial is dropped.
     */
    public void startplivoLoginAgain() {
        String login_username = sharedPreferences.getString("username", "");
        String login_password = sharedPreferences.getString("password", "");
        String pname = sharedPreferences.getString("token", "");

        mCommManager.loginEndpoint_v2(login_username, login_password, pname);
        Log.e(TAG, "start_plivologin " + sharedPreferences.getString("username", ""));
    }

    /**
     * "true" after an extension call, "false" after a regular one. It is saved alongside
     * "last_call_ext" for other screens.
     */
    public static String last_call_ext = "";
    /**
     * Latest Twilio Call, shared by the adapter and the bottom sheet; each new connect overwrites
     * it.
     */
    public static Call activeCall;
    /**
     * Reloaded from the "extensionNumber" preference on every extension call.
     */
    public static ArrayList<ActiveSubUsers> extensionNumber;

    /**
     * Checked before any call is placed; if there is no connection, the slow-connection toast is
     * shown instead.
     */
    public InternetConnectionManager internetConnection;

    /**
     * Each endpoint callback in this class has an empty body, so events CommManager reports to
     * this adapter have no effect here.
     */
    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onIncomingCall(Incoming incoming) {

    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {

    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onIncomingDigitNotification(String message) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    /**
     * Holder for one number row. Its views are looked up once, and only the call button's listener
     * is attached here; the other listeners are set on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textviewNumber;
        LinearLayout l_call, l_sms;
        ImageView phone_image;
        CountryCodePicker ccp;
        LinearLayout l_blacklist, l_reminder;
        ImageView img_blacklist, img_reminder;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textviewNumber = (TextView) itemView.findViewById(R.id.textviewNumber);
            l_call = (LinearLayout) itemView.findViewById(R.id.l_call_v1);
            l_sms = (LinearLayout) itemView.findViewById(R.id.l_sms);
            phone_image = (ImageView) itemView.findViewById(R.id.phone_image);
            ccp = (CountryCodePicker) itemView.findViewById(R.id.ccp_single_contact_num_v1);
            l_blacklist = (LinearLayout) itemView.findViewById(R.id.l_blocklist);
            l_reminder = (LinearLayout) itemView.findViewById(R.id.l_reminder);
            img_blacklist = (ImageView) itemView.findViewById(R.id.img_blacklist);
            img_reminder = (ImageView) itemView.findViewById(R.id.img_reminder);

            try {
                // Attached once per holder, so the position is read at tap time rather than
                // captured at creation.
                l_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getAdapterPosition returns -1 while the row has no current position.
                            // Exceptions from the receiver are logged rather than crashing the
                            // tap.
                            OnClickListener.l_callOnclick(v, getAdapterPosition());
                        } catch (Exception e) {
                            Log.e(TAG, "sssssss " + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "dddddddd " + e.getMessage());
            }

        }
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Name of the preferences file shared with SplashActivity; it must match there so both read
     * the same stored values.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Overwritten from "is_sms_show" on every SMS tap.
     */
    String smsRight = "true";
    Contact_details contact_details = new Contact_details();
    /**
     * Filled from "contact_type" in calling_v1 and used only to pick the analytics value.
     */
    String contact_type = "";

    /**
     * Two-digit prefix compared in calling_v1; an empty value never equals a two-character prefix.
     */
    public String isIndia = "";
    String auto_switched_countryname = "", auto_switched_number = "", auto_switched_department = "";

    /**
     * Pattern for normalized numbers with a leading '+'; MobilePattern1 is the same without it.
     */
    public String MobilePattern = "^[+][0-9]{10,13}$";
    public String MobilePattern1 = "^[0-9]{10,13}$";
    String showimg_blacklist = "", cname = "";
    /**
     * black_list tracks the last blacklist state seen on a bind or response. The id fields are
     * refreshed from preferences before each request.
     */
    String black_list = "", parentId = "", userID = "", networkStrengthRandomString = "", reminderNumber = "", reminderType = "";
    /**
     * Static, so the bottom sheet and every adapter share the CommManager from the latest
     * constructor.
     */
    static CommManager mCommManager;

    /**
     * In-memory copy of the saved block list, rebuilt on each bind and after each blacklist
     * response.
     */
    ArrayList<blockNumberList> blockNumberLists;

    /**
     * User id sent as the reminder's creator, re-read on each reminder request.
     */
    String createdById = "";

    // Keeps the country code prefix plus three digits and the last digit, masks the rest with X
    public String maskInput(String input) {
        try {
            // The output is the "+code" prefix, three more characters, a run of X, and the final
            // character, so the length stays the same. For example, "+14155552671" gives prefix
            // "+1", 12-6=6 X's, and the result "+1415XXXXXX1".
            String lastDigit = input.substring(input.length() - 1);

            // Without a parseable country code the prefix is just "+" (length 1), so "4155552671"
            // keeps four characters and becomes "4155XXXXX1".
            String expected_mask_len = "+" + getcountrycode_libphonenumber(input);
            int prefix_len = expected_mask_len.length();
            int numberOfXs = input.length() - (prefix_len + 4);
            String masked_number = (input.substring(0, prefix_len + 3));
            // If the input is too short, the X count is negative, the StringBuilder constructor
            // throws, and the catch returns an empty string.
            StringBuilder maskedDigits = new StringBuilder(numberOfXs);
            for (int i = 0; i < numberOfXs; i++) {
                maskedDigits.append('X');
            }

            return masked_number + maskedDigits + lastDigit;
        } catch (Exception o) {
            return "";
        }
    }


    /**
     * Parses with no default region, so only numbers starting with '+' succeed. The calling code
     * is mapped to a region and back, and returned as a string: "+14155552671" gives 1, then "US",
     * then "1". A parse failure or any other exception returns an empty string.
     */
    private String getcountrycode_libphonenumber(String desiredPhoneNumber) {
        String selectedCountryCode = "";
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(desiredPhoneNumber, null);

                String isoCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());

                selectedCountryCode = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(isoCode));
            } catch (NumberParseException e) {

            }

        } catch (Exception e) {

        }

        return selectedCountryCode;
    }
}
