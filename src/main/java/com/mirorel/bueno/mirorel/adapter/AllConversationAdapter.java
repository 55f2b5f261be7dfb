/*
 * Binds a list of SMS conversation threads to RecyclerView rows and filters them by contact name.
 * Each row shows an initials badge, bold or regular fonts for unread or read threads, and
 * optionally a masked number. A checkbox selection mode is driven by string flags in
 * SharedPreferences ("del_sms_button", "select", "select_All"), which onBindViewHolder rereads on
 * every bind. Selections are kept in several parallel collections: thread ids in arrayList and
 * arrayList_del_item, and mData keys in selected and mChecked. mark_read, remove_selection and
 * delete_sms turn these into comma-joined id strings, and the first two send them through
 * asynchronous Retrofit calls on WebService. onCreateViewHolder must run before the bulk actions,
 * because it creates arrayList and selected.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.RemoveSMS_Request;
import com.mirorel.bueno.mirorel.model.RemoveSMS_Response;
import com.mirorel.bueno.mirorel.model.SMS;
import com.mirorel.bueno.mirorel.model.SMS_UpdateMsg_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllConversationAdapter extends RecyclerView.Adapter<AllConversationAdapter.MyHolder> implements Filterable {

    private Context context;
    /**
     * Keys for checkbox state, looked up by the same position used for filterdata, so the code
     * reads this list as running parallel to the displayed rows.
     */
    private ArrayList<String> mData;
    /**
     * Thread ids ticked while delete mode is on; the first bind creates it and every bind made
     * outside delete mode replaces it, and delete_sms joins its contents.
     */
    ArrayList<String> arrayList_del_item;
    int color;
    /**
     * Mode flags kept as the strings "true" or "false", copied from SharedPreferences; any other
     * value, including "", counts as off.
     */
    String del_btn_status, select, selectall, latest_datetime = "", masking = "false";
    private Filter mFilter;
    /**
     * Remembers each checkbox state by its mData key, so a recycled row can be restored to the
     * right tick when it is bound again.
     */
    private HashMap<String, Boolean> mChecked;
    /**
     * filterdata is the list actually displayed; it starts as the same object as data, so edits to
     * one show in the other until a filter publishes a separate result list.
     */
    private ArrayList<SMS> data, filterdata;
    /**
     * Static, so it is shared by every instance of this adapter; setItemClickListener overwrites
     * it for all of them.
     */
    public static ItemCLickListener itemClickListener;
    /**
     * Created on first use in getcountrycode_libphonenumber and then reused.
     */
    public static PhoneNumberUtil phoneNumberUtil;
    public static MaterialSearchView searchView;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    private static final String TAG = "all_conv_adpt";
    /**
     * Created lazily in onCreateViewHolder; arrayList collects thread ids and selected collects
     * mData keys of ticked rows.
     */
    private ArrayList<String> arrayList, selected;


    /**
     * The masking flag is read once here, but the read-row branch of onBindViewHolder rereads it
     * from preferences on every bind.
     */
    public AllConversationAdapter(Context cxt, ArrayList<SMS> data, ArrayList<String> mData) {
        this.del_btn_status = "false";
        this.select = "false";
        this.selectall = "false";
        this.context = cxt;
        this.data = data;
        this.mData = mData;
        this.filterdata = data;
        // White background for the first initials badge built in onBindViewHolder.
        color = cxt.getResources().getColor(R.color.white);
        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        mChecked = new HashMap<String, Boolean>();
        masking = sharedPreferences.getString("masking", "");

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still lets the layout params from the XML apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_n_v33, viewGroup, false);
        // Both lists are created once per adapter, on the first holder, and shared by all rows
        // afterwards.
        if (arrayList == null) arrayList = new ArrayList<>();
        if (selected == null) selected = new ArrayList<>();
        return new MyHolder(view);

    }


    @Override
    public void onBindViewHolder(final MyHolder holder, int index) {

        SMS sms = filterdata.get(index);
        // Rereading the flags on every bind lets changes another screen writes to preferences take
        // effect on the next notifyDataSetChanged.
        selectall = sharedPreferences.getString("select_All", "");
        select = sharedPreferences.getString("select", "");

        Log.e(TAG, "onbindcheck " + sms.getthreadId() + ":" + selectall);

        // In select-all mode each bound row adds its thread id once, so arrayList holds only rows
        // that have actually been bound, not every thread in data.
        if (selectall.equals("true") && !arrayList.contains(sms.getthreadId())) {
            arrayList.add(sms.getthreadId());
            Log.e(TAG, "arrlist_markonbind " + arrayList);
            Log.e(TAG, "arrlist_markonbindsize " + arrayList.size());
        }
        Log.e(TAG, "arrlist " + arrayList);
        Log.e(TAG, "arrlist_size " + arrayList.size());


        TextDrawable drawable1;
        String initial = "";

        // Takes the first two characters of the name as the badge text; a one-character name
        // throws here and the catch falls back to one character, e.g. "Al" gives "Al" and "A"
        // gives "A". An empty name throws from the catch as well.
        try {

            String s = "" + sms.getThread_Name().charAt(0);
            String s1 = s + sms.getThread_Name().charAt(1);
            initial = String.valueOf(s1);

        } catch (Exception e) {
            initial = String.valueOf(sms.getThread_Name().charAt(0));
        }

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.BLACK)
                .toUpperCase()
                .endConfig()
                .buildRound(initial, color);

        // A name starting with "+" is treated as a bare number, so the placeholder layout replaces
        // the initials avatar.
        if (String.valueOf(sms.getThread_Name().charAt(0)).equals("+")) {

            holder.message_unknown.setVisibility(View.VISIBLE);
            holder.senderImage.setVisibility(View.GONE);

        } else {

            holder.message_unknown.setVisibility(View.GONE);
            holder.senderImage.setVisibility(View.VISIBLE);

            // Loading the font from assets can throw; the catch then builds a plain white-on-grey
            // badge instead, so the avatar is always set.
            try {
                TextDrawable drawable2 = TextDrawable.builder()
                        .beginConfig()
                        .bold()
                        .textColor(Color.WHITE)
                        .toUpperCase()
                        .endConfig()
                        .buildRound(initial, Color.parseColor("#c7c8ca"));

                drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(5)
                        .bold()
                        .useFont(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                        .textColor(Color.rgb(152, 152, 152))
                        .fontSize(40)
                        .toUpperCase()
                        .endConfig()
                        .buildRound(initial, Color.parseColor("#f4f4f4"));

            } catch (Exception e) {

                drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .bold()
                        .textColor(Color.WHITE)
                        .toUpperCase()
                        .endConfig()
                        .buildRound(initial, Color.parseColor("#c7c8ca"));
            }

            holder.senderImage.setImageDrawable(drawable1);

        }

        Log.e("Conversation", "Readstatus: " + index + " is " + sms.getReadState());

        // Clearing the listener first stops the setChecked call below from firing the listener a
        // recycled holder kept from its previous row.
        holder.smsRadio.setOnCheckedChangeListener(null);
        // Sets the checked state from the view's selected flag, not from any stored selection; the
        // delete-mode branch below overwrites it.
        holder.smsRadio.setChecked(holder.smsRadio.isSelected());

        Log.e("all_conv_adpt_mark", String.valueOf(holder.smsRadio.isChecked()) + ":" + index);

        holder.smsRadio.setOnCheckedChangeListener(null);

        // The department label is shown only when more than one user number is stored; a missing
        // value defaults to 1, which hides it.
        if (sharedPreferences.getInt("usernumber_size", 1) > 1) {

            holder.department_name.setVisibility(View.VISIBLE);
        } else {

            holder.department_name.setVisibility(View.GONE);
        }

        // Unread threads get the bold font, and read threads the regular font in the else branch.
        // Only the read branch sets layout_bold and layout_normal visibility.
        if (sms.getReadState().equals("unread")) {

            // Masking applies only when the name equals the number, meaning the thread has no
            // separate display name; named contacts are shown as they are.
            if (masking.equalsIgnoreCase("true")) {

                if (sms.getThread_Name().equals(sms.getThread_Number())) {

                    holder.senderContact.setText(maskInput(sms.getThread_Name()));

                } else {

                    holder.senderContact.setText(sms.getThread_Name());
                }
            } else {

                holder.senderContact.setText(sms.getThread_Name());
            }


            holder.message.setText(sms.getMsg());
            holder.time.setText(sms.getTime());
            holder.department_name.setText(sms.getChNumberName());

            // Department names longer than 12 characters are cut to 12 plus "..", e.g. "Customer
            // Support Team" becomes "Customer Sup..".
            if (sms.getChNumberName().length() > 12) {

                holder.department_name.setText(sms.getChNumberName().substring(0, 12) + "..");
            }

            // Each bind loads the typeface from assets again; if that throws, the views keep their
            // current typeface with normal style.
            try {

                holder.senderContact.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_bold.ttf"), Typeface.NORMAL);
                holder.message.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_bold.ttf"), Typeface.NORMAL);
                holder.time.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_bold.ttf"), Typeface.NORMAL);
                holder.department_name.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_bold.ttf"), Typeface.NORMAL);

            } catch (Exception e) {

                holder.senderContact.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
                holder.message.setTypeface(holder.message.getTypeface(), Typeface.NORMAL);
                holder.time.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
                holder.department_name.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
            }

        } else {

            holder.layout_bold.setVisibility(View.GONE);
            holder.layout_normal.setVisibility(View.VISIBLE);

            // Reads the masking flag from preferences rather than the field cached in the
            // constructor, so a later change reaches read rows without rebuilding the adapter.
            if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {

                if (sms.getThread_Name().equals(sms.getThread_Number())) {

                    Log.e(TAG, "sms_theadName01 " + sms.getThread_Name() + " threadNUmbe " + sms.getThread_Number());
                    holder.senderContact.setText(maskInput(sms.getThread_Name()));

                } else {

                    holder.senderContact.setText(sms.getThread_Name());
                }
            } else {

                holder.senderContact.setText(sms.getThread_Name());
            }
            holder.message.setText(sms.getMsg());
            holder.time.setText(sms.getTime());
            holder.department_name.setText(sms.getChNumberName());
            if (sms.getChNumberName().length() > 12) {
                holder.department_name.setText(sms.getChNumberName().substring(0, 12) + "..");
            }

            try {

                holder.senderContact.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"), Typeface.NORMAL);
                holder.message.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"), Typeface.NORMAL);
                holder.time.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"), Typeface.NORMAL);
                holder.department_name.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"), Typeface.NORMAL);

            } catch (Exception e) {

                holder.senderContact.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
                holder.message.setTypeface(holder.message.getTypeface(), Typeface.NORMAL);
                holder.time.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
                holder.department_name.setTypeface(holder.time.getTypeface(), Typeface.NORMAL);
            }
        }


        // Outside delete mode the list is replaced on each bind, so entering delete mode starts
        // empty; while the mode stays on, the same list survives across binds.
        del_btn_status = sharedPreferences.getString("del_sms_button", "");
        if (arrayList_del_item == null || !del_btn_status.equalsIgnoreCase("true")) {
            arrayList_del_item = new ArrayList<String>();
        }

        if (del_btn_status.equalsIgnoreCase("true")) {
            holder.smsRadio.setVisibility(View.VISIBLE);

            // Any exception from the mData lookups, such as an index past its end, is swallowed,
            // leaving the checkbox as set so far.
            try {
                // Restores the tick saved for this row's mData key; a key that was never stored
                // means unchecked.
                if (mChecked.containsKey(mData.get(index))) {
                    holder.smsRadio.setChecked(mChecked.get(mData.get(index)));
                    Log.e("all_conv_adpt_mark11", String.valueOf(mChecked.get(mData.get(index))) + ":" + mData.get(holder.getAdapterPosition()));
                } else {
                    holder.smsRadio.setChecked(false);
                    Log.e("all_conv_adpt_mark12", mData.get(holder.getAdapterPosition()) + ":" + mData.get(index));
                }
                holder.smsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                        Log.e("all_conv_adpt_mark", String.valueOf(holder.smsRadio.isChecked()) + ":" + index);
                        Log.e("all_conv_adpt_mark1", "" + mData.get(holder.getAdapterPosition()));
                    }
                });

            } catch (Exception xx) {

            }

            // "select" only shows the checkbox. "select_All" also ticks it and records the thread
            // id once in arrayList_del_item.
            if (select.equalsIgnoreCase("true")) {

                holder.smsRadio.setVisibility(View.VISIBLE);
                Log.e(TAG, "selectin " + select);
                Log.e(TAG, "stuin " + del_btn_status);
                Log.e(TAG, "selectallin " + selectall);
                Log.e(TAG, "hello " + sms.getthreadId());

            } else if (selectall.equalsIgnoreCase("true")) {

                Log.e(TAG, "selectinelseif " + select);
                Log.e(TAG, "selectallinelseif " + selectall);
                Log.e(TAG, "stuts " + del_btn_status);

                holder.smsRadio.setVisibility(View.VISIBLE);
                holder.smsRadio.setVisibility(View.VISIBLE);
                Log.e(TAG, "in selectALLLLL" + sms.getthreadId());
                // The listener set in the try block above is attached at this point, so this
                // setChecked can fire it and store true in mChecked for the row's key.
                holder.smsRadio.setChecked(true);
                if (!arrayList_del_item.contains(sms.getthreadId())) {
                    arrayList_del_item.add(sms.getthreadId());
                }
                // Arrays.toString gives "[a, b]", and stripping the brackets leaves "a, b"; both
                // strings built here feed log lines only.
                String check_str1 = Arrays.toString(arrayList_del_item.toArray());
                check_str1 = check_str1.replace("[", "");
                check_str1 = check_str1.replace("]", "");
                Log.e(TAG, "check_str12 " + check_str1);
                Log.e(TAG, "wwff " + arrayList_del_item);
                String check_str = Arrays.toString(arrayList_del_item.toArray());
                check_str = check_str.replace("[", "");
                check_str = check_str.replace("]", "");
                Log.e(TAG, "check_str" + check_str);

            }

            holder.smsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b == true) {

                        arrayList_del_item.add(sms.getthreadId());
                        arrayList.add(sms.getthreadId());
                        Log.e(TAG, "checked" + sms.getthreadId());
                        Log.e("all_conv_adpt_mark", "cc" + index);
                        Log.e("all_conv_adpt_mark", "cc" + String.valueOf(holder.smsRadio.isChecked()) + ":" + index);


                    } else {

                        arrayList_del_item.remove(sms.getthreadId());
                        arrayList.remove(sms.getthreadId());
                        Log.e(TAG, "not_checked" + sms.getthreadId());
                        Log.e("all_conv_adpt_mark", "nn" + index);
                        Log.e("all_conv_adpt_mark", "nn" + String.valueOf(holder.smsRadio.isChecked()) + ":" + index);

                    }
                }
            });

            // Each setOnCheckedChangeListener call replaces the previous one, so this is the
            // listener that handles user taps. It updates the thread-id lists and the mData-key
            // collections together.
            holder.smsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding does not check for duplicates, while ArrayList.remove(Object) drops
                    // only the first matching entry.
                    if (isChecked) {
                        arrayList_del_item.add(sms.getthreadId());
                        arrayList.add(sms.getthreadId());
                    } else {
                        arrayList_del_item.remove(sms.getthreadId());
                        arrayList.remove(sms.getthreadId());
                    }
                    // getAdapterPosition returns -1 for a holder that is not bound to a position,
                    // so mData.get throws, and the catch skips the mChecked and selected update.
                    try {
                        mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                        Log.e("all_conv_adpt_mark", String.valueOf(holder.smsRadio.isChecked()) + ":" + index);
                        Log.e("all_conv_adpt_mark1", "" + mData.get(holder.getAdapterPosition()));
                        if (isChecked) {
                            selected.add(mData.get(holder.getAdapterPosition()));
                        } else {
                            selected.remove(mData.get(holder.getAdapterPosition()));
                        }
                    } catch (Exception xx) {

                    }
                }
            });

        } else {
            // Leaving delete mode hides the box and forgets all ticks held in mChecked and
            // selected; arrayList is not cleared here.
            holder.smsRadio.setVisibility(View.GONE);
            mChecked.clear();
            selected.clear();
        }

        Log.e(TAG, "del_status" + del_btn_status);


    }

    @Override
    public int getItemCount() {

        // Reports zero rows when filterdata is null instead of failing.
        try {
            return filterdata.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the row's views; only mainLayout is registered for clicks in the constructor.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        private TextView senderContactBold;
        private TextView messageBold;
        private TextView timeBold;
        private ImageView senderImage;
        private TextView message;
        private TextView time;
        private TextView senderContact;
        private RelativeLayout mainLayout;
        private CheckBox smsRadio;
        private LinearLayout message_unknown;
        private LinearLayout layout_normal, layout_bold;
        private TextView department_name;
        private TextView txt_date;
        private LinearLayout l_date, l_del_cb;

        public MyHolder(View v) {
            super(v);
            senderImage = (ImageView) v.findViewById(R.id.message_image);
            mainLayout = (RelativeLayout) v.findViewById(R.id.contactUser);
            message_unknown = (LinearLayout) v.findViewById(R.id.message_unknown);
            layout_normal = (LinearLayout) v.findViewById(R.id.layout_normal);
            senderContact = (TextView) v.findViewById(R.id.textviewName);
            message = (TextView) v.findViewById(R.id.textviewBody);
            time = (TextView) v.findViewById(R.id.textviewTime);
            layout_bold = (LinearLayout) v.findViewById(R.id.layout_bold);
            department_name = (TextView) v.findViewById(R.id.t_department);
            txt_date = (TextView) v.findViewById(R.id.txtDate);
            mainLayout.setOnClickListener(this);
            smsRadio = (CheckBox) v.findViewById(R.id.sms_holder_radio_button);
            l_del_cb = (LinearLayout) v.findViewById(R.id.l_delete_cb);
            l_date = (LinearLayout) v.findViewById(R.id.logdate);
        }

        @Override
        public void onClick(View view) {
            // Closes the activity's search view (any failure is ignored), rebinds this row, and
            // then passes eleven fields of the clicked SMS to the shared listener.
            if (itemClickListener != null) {
                searchView = DialerActivity.getsearchview();
                try {
                    searchView.closeSearch();
                } catch (Exception e) {
                }
                // Asks RecyclerView to rebind this row, which rereads the preference flags and row
                // state.
                notifyItemChanged(getAdapterPosition());
                itemClickListener.itemClicked(filterdata.get(getAdapterPosition()).getMessages(), filterdata.get(getAdapterPosition()).getThread_Name(),
                        filterdata.get(getAdapterPosition()).getThread_Number(), filterdata.get(getAdapterPosition()).getthreadId(), filterdata.get(getAdapterPosition()).getCh_number(), filterdata.get(getAdapterPosition()).getChNumberId(), filterdata.get(getAdapterPosition()).getReadState(), filterdata.get(getAdapterPosition()).getContactCompany(), filterdata.get(getAdapterPosition()).getContactEmail(), filterdata.get(getAdapterPosition()).getContactId(), filterdata.get(getAdapterPosition()).getChNumberName());
                Log.e("Conversations", "onClick: " + filterdata.get(getAdapterPosition()).getReadState() + filterdata.get(getAdapterPosition()));

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A one-item menu whose only entry, "Delete", closes the menu and opens the
            // confirmation dialog.
            String[] items = {"Delete"};
            ArrayAdapter<String> trainItem = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);
            new androidx.appcompat.app.AlertDialog.Builder(context).setAdapter(trainItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteDialog();
                }
            }).show();
            return true;
        }

        private void deleteDialog() {
            // A confirmation dialog; "No" dismisses it.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("Are you sure you want to delete this message?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.create();
            alertDialog.show();
        }
    }

    /**
     * Assigns the static field, so the adapter that last called this decides the click handler for
     * every instance.
     */
    public void setItemClickListener(ItemCLickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Deletes one row from the system SMS content provider using the given value as the row id,
     * and updates the list only when the provider reports at least one deleted row.
     */
    public void deleteSMS(long timeMill, int position) {
        boolean thread = false;

        thread = context.getContentResolver().delete(Uri.parse("content://sms/" + timeMill), null, null) != 0;
        if (thread) {
            SMS removed = filterdata.remove(position);
            // While no filter result is active, filterdata and data are the same list, so one
            // remove is enough; otherwise the same object is also removed from the full list.
            if (filterdata != data) data.remove(removed);
            notifyItemRemoved(position);
        }

    }

    //get the last id
    public int getLastId() {
        // Index of the last displayed row; an empty list gives -1 and a null list gives 0.
        return filterdata == null ? 0 : filterdata.size() - 1;
    }

    /**
     * Appends to the displayed list, which is also data unless a filter has published a separate
     * result list.
     */
    public void addData(ArrayList<SMS> smsData) {
        filterdata.addAll(smsData);
        notifyDataSetChanged();
    }

    public void removeData() {
        filterdata.clear();
        notifyDataSetChanged();
    }

    /**
     * Joins the delete-mode thread ids with a trailing comma, e.g. ["11","12"] gives "11,12,". The
     * list is created in the first bind, so this needs at least one row bound.
     */
    public String delete_sms() {

        String ids = "";

        for (int i = 0; i < arrayList_del_item.size(); i++) {

            String str = arrayList_del_item.get(i);

            ids += str + ",";
        }

        Log.e(TAG, "delete_id " + ids);

        return ids;

    }

    /**
     * Sends the ticked mData keys to the server for removal; local lists are left unchanged,
     * responses are ignored and failures are only logged.
     */
    public void remove_selection(final String key, String smscContact) {

        String ids = "";

        for (int i = 0; i < selected.size(); i++) {

            String str = selected.get(i);

            ids += str + ",";
        }


        // ids is never null; the empty check stops substring from running on "" when nothing is
        // selected. For example "5,9," becomes "5,9".
        if (ids != null && !ids.isEmpty() && ids.substring(ids.length() - 1).equalsIgnoreCase(",")) {

            ids = ids.substring(0, ids.length() - 1);
        }

        Log.e(TAG, "mark_id_del " + ids);

        final RemoveSMS_Request re = new RemoveSMS_Request(ids);

        // enqueue runs the call asynchronously, so this method returns before the server answers.
        WebService.users().removeSMS(key, smscContact, re).enqueue(new Callback<RemoveSMS_Response>() {
            @Override
            public void onResponse(Call<RemoveSMS_Response> call, Response<RemoveSMS_Response> response) {


            }

            @Override
            public void onFailure(Call<RemoveSMS_Response> call, Throwable t) {

                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });

        Log.e(TAG, "Delete_Button_Clicked");

    }

    /**
     * Marks the ticked threads as read on the server, then clears arrayList and the selection
     * flags before the request is even sent; selected and mChecked are not cleared here.
     */
    public void mark_read(final String key) {

        Log.e(TAG, "arrylistcheck " + selected);
        Log.e(TAG, "mark_read_checked " + selected.size());

        String ids = "";

        for (int i = 0; i < selected.size(); i++) {

            String str = selected.get(i);

            ids += str + ",";
        }

        if (ids != null && !ids.isEmpty() && ids.substring(ids.length() - 1).equalsIgnoreCase(",")) {

            ids = ids.substring(0, ids.length() - 1);
        }

        Log.e(TAG, "mark_id " + ids);

        // Clearing arrayList before the request has no effect on ids, which was already built from
        // selected.
        arrayList.clear();

        // commit writes synchronously, so the next bind sees the flags reset to "", which turns
        // off both select modes.
        editor = sharedPreferences.edit();
        editor.putString("select_All", "");
        editor.putString("select", "");
        editor.commit();

        Log.e(TAG, "selectAll13 " + selectall);


        WebService.users().updatemsgStatus(key, ids).enqueue(new Callback<SMS_UpdateMsg_Response>() {
            @Override
            public void onResponse(Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {


            }

            @Override
            public void onFailure(Call<SMS_UpdateMsg_Response> call, Throwable t) {

                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });

        Log.e(TAG, "Mark_Button_Clicked");

    }


    /**
     * Marks a single thread as read on the server using the thread id at this position in the
     * displayed list; only failures are logged.
     */
    public void readSMS(final String key, final int position) {

        final String smss_id = filterdata.get(position).getthreadId();

        WebService.users().updatemsgStatus(key, smss_id).enqueue(new Callback<SMS_UpdateMsg_Response>() {
            @Override
            public void onResponse(Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {


            }

            @Override
            public void onFailure(Call<SMS_UpdateMsg_Response> call, Throwable t) {

                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });

        Log.e(TAG, "Mark_Button_Clicked");

    }

    /**
     * Server-side removal of the thread at this position; the local lists are not changed here,
     * and callers must refresh them separately.
     */
    public void deleteSMS(final String key, String smscContact, final int position) {

        String mark_id = filterdata.get(position).getthreadId();

        Log.e(TAG, mark_id + position);
        Log.e(TAG, "mark_id_del " + mark_id);

        final RemoveSMS_Request re = new RemoveSMS_Request(mark_id);

        WebService.users().removeSMS(key, smscContact, re).enqueue(new Callback<RemoveSMS_Response>() {
            @Override
            public void onResponse(Call<RemoveSMS_Response> call, Response<RemoveSMS_Response> response) {

            }

            @Override
            public void onFailure(Call<RemoveSMS_Response> call, Throwable t) {

                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });


    }

    /**
     * Returns the live displayed list, not a copy, so caller changes affect the adapter directly.
     */
    public ArrayList<SMS> getSMS() {
        return filterdata;
    }


    /**
     * The filter is created once and cached. Per the Filter contract, performFiltering runs on a
     * worker thread and publishResults on the UI thread.
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    Log.e(TAG, " constraint " + constraint);

                    FilterResults results = new FilterResults();

                    if (data != null) {

                        // An empty query returns data itself, so filterdata becomes the same
                        // object as data again.
                        if (constraint == null || constraint.length() == 0) {

                            results.values = data;
                            results.count = data.size();

                        } else {

                            ArrayList<SMS> FilterArrList = new ArrayList<SMS>();

                            // Case-insensitive substring match on the thread name only, e.g. "jo"
                            // matches "John" and "Major Jo".
                            for (SMS g : data) {

                                if (g.getThread_Name().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    FilterArrList.add(g);
                                }
                            }

                            results.values = FilterArrList;
                            results.count = FilterArrList.size();
                        }

                    } else {
                        // values stays null when data is null; publishResults then ignores the
                        // result.
                        results.count = 0;
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    Log.e(TAG, "publishResults: " + results.count);

                    if (data != null) {

                        // Both branches do the same thing: the displayed list is replaced by the
                        // result list and every row is redrawn.
                        if (results.count < data.size()) {

                            filterdata = (ArrayList<SMS>) results.values;
                            notifyDataSetChanged();

                        } else {

                            filterdata = (ArrayList<SMS>) results.values;
                            notifyDataSetChanged();

                        }

                    } else {

                        Log.e(TAG, "publishResults_null");

                    }

                }
            };
        }
        return mFilter;
    }


    // keeps "+", the country code, the next three characters and the last one; the rest becomes X
    public String maskInput(String num) {

        // Despite the name, this holds only the final character of the number.
        String last8Digits = "";
        String mobile = "";
        int mob_num_length = 0, country_code_length = 0;

        try {

            last8Digits = num.substring(num.length() - 1);
            // Length of the calling code plus one for the leading "+". For "+14155552671" the code
            // is "1", giving 2, so the first 5 characters "+1415" are kept.
            country_code_length = getcountrycode_libphonenumber(num).length();
            country_code_length = country_code_length + 1;
            mobile = num.substring(0, country_code_length + 3);
            // Characters left to mask: for the example, 12 - 5 - 1 = 6, so the result is
            // "+1415XXXXXX1". If country-code lookup returns "", only the first 4 characters are
            // kept.
            mob_num_length = num.length() - (country_code_length + 3) - 1;

            // A number too short to mask makes this count negative, e.g. "+1415" gives -1; the
            // StringBuilder constructor then throws and the catch returns "".
            StringBuilder sb = new StringBuilder(mob_num_length);

            for (int i = 0; i < mob_num_length; i++) {

                sb.append("X");
                sb.toString();
            }

            mobile += sb;
            num = mobile + last8Digits;

        } catch (Exception xx) {

            num = "";
        }
        return num;
    }


    /**
     * Returns the calling code of an international-format number as a string, e.g. "44" for a
     * "+44" number. Because the region is null, libphonenumber needs a leading "+" to parse. A
     * parse failure gives "", and any other exception returns the input unchanged.
     */
    private String getcountrycode_libphonenumber(String contactnumber) {
        try {

            if (phoneNumberUtil == null) {

                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }

            try {

                Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(contactnumber, null);
                // Goes from calling code to region and back to a calling code, so the value
                // returned comes from the library's region table rather than directly from the
                // parsed number.
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(numberProto.getCountryCode());
                contactnumber = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionCode));

            } catch (NumberParseException e1) {

                return "";
            }

        } catch (Exception e) {

            return contactnumber;
        }

        return contactnumber;
    }
}
