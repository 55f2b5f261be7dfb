/*
 * Shows the user's SMS conversation threads in a paged RecyclerView, loads them from the web
 * service, and lets the user open, search, swipe, mark as read or delete threads. Most state lives
 * in static fields: the thread list, the adapter, the preferences editor, the list of loaded
 * thread ids and the views. Once onCreate and onCreateView have set them, the static refreshlog
 * and RefreshSMSLog_paging can reload the list without an instance. Page 0 replaces the adapter
 * with up to 30 threads, later pages from the load-more listener append 10 at a time, and a search
 * replaces the adapter with up to 20 matches. Selection modes started from the options menu are
 * kept both in fields and in shared preferences, and each bulk action resets them. A 403 from a
 * first-page request sets a static flag, so the next onCreateView logs out, wipes the preferences
 * and returns to the login screen.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.ComposeMessageActivity;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.FloatingActionButton;
import com.mirorel.bueno.mirorel.LoginActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.SmsDetailedView;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.adapter.AllConversationAdapter;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.ItemCLickListener;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.LogoutResponse;
import com.mirorel.bueno.mirorel.model.Messages;
import com.mirorel.bueno.mirorel.model.RemoveSMS_Request;
import com.mirorel.bueno.mirorel.model.RemoveSMS_Response;
import com.mirorel.bueno.mirorel.model.SMS;
import com.mirorel.bueno.mirorel.model.SMS_Log_Response;
import com.mirorel.bueno.mirorel.model.SMS_UpdateMsg_Response;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.WebService;
import com.example.loadmore.Endless;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sms_Fragment extends Fragment implements ItemCLickListener, EndPointListner {

    /**
     * Shared by every member, including the static refresh methods, and set in onCreate from the
     * preference file named by MY_PREFERANCES. The keys written here (select, select_All,
     * del_sms_button, NewMessage, backgroundsmsthread) carry the fragment's modes and refresh
     * flags between callbacks.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * A single editor reused by most callbacks. onOptionsItemSelected and removeAllLocals replace
     * it with a fresh edit() before writing. Callers mix commit(), which writes synchronously, and
     * apply(), which writes in the background.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Always the adapter most recently created. setRecyclerView builds a new one on every
     * successful first-page load and every non-empty search result, so read this field when it is
     * needed rather than keeping a copy.
     */
    public static AllConversationAdapter allConversationAdapter;
    public static Util loginUtil;
    /**
     * Set to this fragment in onCreateView, so the static setRecyclerView can attach the fragment
     * as click listener to each new adapter it builds.
     */
    public static ItemCLickListener listner;
    /**
     * Holds the threads from the latest search. loadSms rebuilds it for each request, and
     * onQueryTextChange clears it before scheduling a delayed search.
     */
    public static ArrayList<SMS> data_v2_searchresult = new ArrayList<>();
    public static FloatingActionButton btnFloatingActionButton;
    public static InternetConnectionManager internetConnection;
    /**
     * Threads parsed from the latest log response. Each RefreshSMSLog_paging call swaps in a new
     * empty list before sending its request, so the list stays empty until the response is parsed.
     * onResume sets it to null before reloading.
     */
    public static ArrayList<SMS> data;
    public static final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public static RecyclerView recycleview_usermessages;
    public static MaterialSearchView searchView;
    /**
     * Ids of every thread loaded so far: a first-page response clears and refills it, and each
     * later page appends to it. Search results do not change it. Outside single-selection mode,
     * the mark-read and delete bottom actions join it into one comma-separated id list.
     */
    public static ArrayList<String> select_all_id;
    /**
     * True from onCreateView until onDestroy; read through isSMSFragmentOpen.
     */
    public static boolean smsopen;
    /**
     * Read once in onCreate. Several methods read authToken and _id from preferences again instead
     * of using these copies.
     */
    static String authToken, userId;
    /**
     * Set when a first-page log request answers 403. Only onCreateView checks it, and it then
     * calls logout, so the logout happens the next time the view is created. Nothing in this class
     * sets it back to false.
     */
    static boolean is_logout_403;
    /**
     * Wraps the RecyclerView with a loading footer and calls the load-more listener registered in
     * onCreateView.
     */
    private static Endless endless;
    private static LinearLayout mark_read, bottomLayout;
    public static Context context;
    public static TextView info_emptymessage;
    MenuItem MenuItem;
    ImageView btn_back_message;
    ItemTouchHelper.SimpleCallback simpleCallback;
    LinearLayout l_delete, l_markread;
    /**
     * When true, onCreateOptionsMenu hides every menu item except cancel. The delete and mark-read
     * menu entries set it; cancel and every bulk action clear it.
     */
    boolean action_bar_hide = false;
    /**
     * Kept as "true"/"false" strings, the form in which they are written to shared preferences.
     * select and select_All use keys of the same name, and delete_button_state is stored under
     * del_sms_button.
     */
    String delete_button_state = "false", select_All = "false", select = "false";
    private static final String TAG = "Message_Fragment";
    private LinearLayoutManager linearLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * temp holds the latest encoded query of three or more characters typed. temp1 holds the query
     * last seen by a delayed search run. Comparing the two lets only the first delayed run after a
     * change call loadSms.
     */
    String temp = "", temp1 = "";
    /**
     * Created on first use in getcountrycode_libphonenumber and kept in a static field afterwards.
     */
    public static PhoneNumberUtil phoneNumberUtil;
    CommManager commManager;
    /**
     * Runs before onCreateView and must set context, sharedPreferences, editor, userId and
     * authToken, which the view setup and the static refresh methods read. Both selection keys are
     * reset to empty so no selection mode carries over from an earlier instance. setHasOptionsMenu
     * makes the host call onCreateOptionsMenu so the SMS menu is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is stored rather than the activity, so this static field does
        // not keep the activity alive. It is used for toasts, the adapters, CommManager and
        // analytics.
        context = getActivity().getApplicationContext();
        Log.e(TAG, "Sms_fragment: onCreate");

        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        userId = sharedPreferences.getString("_id", "");
        authToken = sharedPreferences.getString("authToken", "");

        editor.putString("select_All", "");
        editor.putString("select", "");
        editor.commit();

        setHasOptionsMenu(true);

    }

    /**
     * Builds the list screen. It resets delete mode, wires the compose button, starts the
     * first-page load, installs endless paging, the bottom mark-read and delete actions, swipe
     * handling and the search listeners, and performs a logout deferred from an earlier 403.
     * Static fields set here (views, listner, loginUtil, internetConnection) are what the static
     * refresh methods later depend on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_message_v2, container, false);
        // Registers this fragment as the endpoint listener; the call and login callbacks at the
        // end of the class have empty bodies.
        commManager = CommManager.getInstance(context,this);
        internetConnection = new InternetConnectionManager(getActivity());
        allConversationAdapter = new AllConversationAdapter(context, data, select_all_id);
        select_all_id = new ArrayList<>();
        try
        {
            // Clears any number left over from the dialer; a failure to write is ignored.
            editor.putString("typed_number_dialer","");
            editor.commit();
        }
        catch (Exception ex)
        {
        }

        // Every new view starts outside delete mode, and the preference copy is reset to match.
        delete_button_state = "false";
        editor.putString("del_sms_button", delete_button_state);
        editor.commit();

        listner = this;

        // The floating button opens the compose screen. It is disabled while startActivity runs
        // and enabled again in the same click.
        btnFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.semi_transparent);
        btnFloatingActionButton.setIcon(R.drawable.ic_create_white_24dp);
        smsopen = true;
        btnFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                Intent intent = new Intent(getActivity(),ComposeMessageActivity.class);
                startActivity(intent);
                v.setEnabled(true);
            }
        });

        // Clears the new-message flag. onResume reloads the list only when this key reads exactly
        // "yes".
        editor.putString("NewMessage", "No");
        editor.commit();

        loginUtil = new Util(getActivity());

        info_emptymessage = (TextView) view.findViewById(R.id.info_emptymessage);

        recycleview_usermessages = (RecyclerView) view.findViewById(R.id.recycleview_usermessages);
        LinearLayoutManager lLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycleview_usermessages.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));
        recycleview_usermessages.setLayoutManager(lLayout);
        // Requests the first page (skip 0, limit 30) with state 0, so the progress spinner is
        // shown. The response arrives asynchronously and replaces the adapter through
        // setRecyclerView.
        RefreshSMSLog_paging(0, 0);
        String backgroud_sms = sharedPreferences.getString("backgroundsmsthread", "");
        Log.e(TAG, "onCreate: Refresh SMS Log:- " + backgroud_sms);
        // A pending background-refresh flag is consumed here, since the first-page load has just
        // been started.
        if (backgroud_sms.equals("true")) {
            editor.putString("backgroundsmsthread", "false");
            editor.commit();
        }

        // The mark-read and delete bar stays hidden until the delete or mark-read menu entry shows
        // it.
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);

        l_markread = (LinearLayout) view.findViewById(R.id.l_mark_read);
        l_delete = (LinearLayout) view.findViewById(R.id.l_delete);

        try {
            // The loading footer is inflated at full width and given to Endless as the view shown
            // while the next page loads. The adapter handed to Endless here is later replaced when
            // the first-page response calls setRecyclerView.
            View loadingView = View.inflate(getActivity(), R.layout.layout_loading, null);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            endless = Endless.applyTo(recycleview_usermessages, loadingView);
            allConversationAdapter = new AllConversationAdapter(context, data, select_all_id);
            endless.setAdapter(allConversationAdapter);

            endless.setLoadMoreListener(new Endless.LoadMoreListener() {
                @Override
                public void onLoadMore(int page) {
                    Log.e(TAG, "Loading More..." + allConversationAdapter.getLastId());
                    Log.e(TAG, "Loading More...");

                    // Later pages are requested with skip = page + the adapter's getLastId(). A
                    // non-zero value takes the second branch of RefreshSMSLog_paging, which
                    // fetches 10 threads and appends them to the current adapter. A sum of 0 would
                    // instead take the first-page branch and replace the list.
                    RefreshSMSLog_paging(page + allConversationAdapter.getLastId(), 0);
                }

            });
        } catch (Exception ex) {
            Log.e(TAG, "Exception_endless_msg" + ex.getMessage());
        }

        try {
            // Performs the logout deferred by a 403 from an earlier first-page request. Any
            // exception is swallowed so view creation still finishes.
            if (is_logout_403) {
                logout();
            }
        } catch (Exception ex) {

        }

        // Has two modes. With select "true" (entered through the delete menu item) the adapter
        // marks its own selection read. Otherwise (entered through mark read) every loaded thread
        // id in select_all_id is sent in one updatemsgStatus request. Either way selection mode is
        // then left, the menu rebuilt and the first page reloaded with the spinner.
        l_markread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    select = sharedPreferences.getString("select", "");
                    Log.e(TAG, "selection_single " + select);

                    Log.e(TAG, "mark_all:" + select_all_id.size());

                    String mark_id = "";

                    // Joins the ids with commas and then drops the trailing one: ids a and b give
                    // "a,b," and then "a,b".
                    for (int i = 0; i < select_all_id.size(); i++) {
                        mark_id += select_all_id.get(i) + ",";
                    }
                    if (mark_id != null && mark_id.substring(mark_id.length() - 1).equalsIgnoreCase(",")) {
                        mark_id = mark_id.substring(0, mark_id.length() - 1);
                    }

                    Log.e(TAG, "mark_all_data:" + mark_id);

                    if (select.equalsIgnoreCase("true")) {
                        allConversationAdapter.mark_read(authToken);
                    } else {
                        mark_all_read_api(mark_id);
                    }

                    Log.e(TAG, "markreadchecked");

                    // Leaves selection mode in both the field and the preference, so the next
                    // onCreateOptionsMenu shows all items again.
                    action_bar_hide = false;
                    delete_button_state = "false";
                    editor.putString("del_sms_button", delete_button_state);
                    editor.apply();

                    bottomLayout.setVisibility(View.GONE);

                    ActivityCompat.invalidateOptionsMenu(getActivity());

                    // Reloads the first page with state 0 (spinner shown). The request is sent
                    // right away and does not wait for the mark-read request to finish.
                    refreshlog(0);
                    bottomLayout.setVisibility(View.GONE);
                    btnFloatingActionButton.setVisibility(View.VISIBLE);

                } catch (Exception ex) {

                    // If anything above throws, the same mode reset runs so the floating button
                    // comes back and the bottom bar is hidden.
                    btnFloatingActionButton.setVisibility(View.VISIBLE);

                    action_bar_hide = false;
                    delete_button_state = "false";
                    editor.putString("del_sms_button", delete_button_state);
                    editor.apply();

                    refreshlog(0);
                    bottomLayout.setVisibility(View.GONE);
                }


            }
        });

        // Normally shows a confirmation dialog. Only if building or showing it throws does it
        // delete the adapter's selection directly, without asking, followed by the same mode
        // reset.
        l_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    confirmation_msg();

                } catch (Exception ex) {

                    try {

                        // Fallback path: deletes the adapter's current selection, then applies the
                        // usual reset and reload.
                        allConversationAdapter.remove_selection(authToken, userId);

                        action_bar_hide = false;
                        delete_button_state = "false";
                        editor.putString("del_sms_button", delete_button_state);
                        editor.apply();

                        bottomLayout.setVisibility(View.GONE);

                        ActivityCompat.invalidateOptionsMenu(getActivity());

                        refreshlog(0);
                        bottomLayout.setVisibility(View.GONE);
                        btnFloatingActionButton.setVisibility(View.VISIBLE);

                    } catch (Exception ex2) {
                        // Last resort: restores the floating button, menu and bottom bar even if
                        // the deletion itself threw.
                        btnFloatingActionButton.setVisibility(View.VISIBLE);

                        action_bar_hide = false;
                        delete_button_state = "false";
                        editor.putString("del_sms_button", delete_button_state);
                        editor.apply();

                        bottomLayout.setVisibility(View.GONE);

                        ActivityCompat.invalidateOptionsMenu(getActivity());

                        refreshlog(0);
                        bottomLayout.setVisibility(View.GONE);
                    }


                }

            }

            // Builds a dialog that cannot be cancelled, so only YES or CANCEL closes it. YES
            // deletes either the adapter's own selection (select "true") or, through the
            // fragment's remove_selection, every thread id in select_all_id. It then leaves
            // selection mode and reloads the list.
            private void confirmation_msg() {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure you want to delete sms?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Read from preferences at click time, because
                                    // onOptionsItemSelected writes the current mode there.
                                    select = sharedPreferences.getString("select", "");
                                    Log.e(TAG, "selection_single " + select);

                                    if (select.equalsIgnoreCase("true")) {
                                        allConversationAdapter.remove_selection(authToken, userId);
                                    } else {
                                        remove_selection(authToken, userId);
                                    }


                                    action_bar_hide = false;
                                    delete_button_state = "false";
                                    editor.putString("del_sms_button", delete_button_state);
                                    editor.apply();

                                    bottomLayout.setVisibility(View.GONE);

                                    ActivityCompat.invalidateOptionsMenu(getActivity());

                                    refreshlog(0);
                                    bottomLayout.setVisibility(View.GONE);
                                    btnFloatingActionButton.setVisibility(View.VISIBLE);

                                } catch (Exception ex) {
                                    try {
                                        // If the deletion threw, the mode reset is still
                                        // attempted; a failure in the reset is only logged.
                                        btnFloatingActionButton.setVisibility(View.VISIBLE);

                                        action_bar_hide = false;
                                        delete_button_state = "false";
                                        editor.putString("del_sms_button", delete_button_state);
                                        editor.apply();

                                        bottomLayout.setVisibility(View.GONE);

                                        ActivityCompat.invalidateOptionsMenu(getActivity());

                                        refreshlog(0);
                                        bottomLayout.setVisibility(View.GONE);
                                    } catch (Exception ex2) {
                                        Log.e(TAG, "exception_onclick_addbutton " + ex2.getMessage());
                                    }


                                }

                            }

                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; selection mode and the bottom bar
                                // stay as they were.
                                dialog.cancel();
                            }
                        });


                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        try {
            // No drag directions and both horizontal swipe directions; onMove returning false
            // rules out reordering. A left swipe asks to delete the row and a right swipe marks it
            // read.
            simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                    // The adapter position is captured when the swipe completes and used later by
                    // the dialog callbacks for that row.
                    int position = viewHolder.getAdapterPosition();

                    if (direction == ItemTouchHelper.LEFT) {
                        try {
                            // Logs a ch_swipe analytics event tagged sms_detail. It has its own
                            // try block so an analytics failure cannot stop the delete dialog.
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle params = new Bundle();
                            params.putString("swipe_at", "sms_detail");
                            mFirebaseAnalytics.logEvent("ch_swipe", params);
                        } catch (Exception ex) {

                        }

                        try {
                            // Opens the delete confirmation for the swiped row. Its CANCEL button
                            // rebinds the row so it is drawn back in place.
                            confirmation_msg(position);
                        } catch (Exception ex) {

                        }

                    } else if (direction == ItemTouchHelper.RIGHT) {
                        try {
                            // Same analytics event, tagged sms_read, for a right swipe.
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle params = new Bundle();
                            params.putString("swipe_at", "sms_read");
                            mFirebaseAnalytics.logEvent("ch_swipe", params);
                        } catch (Exception ex) {

                        }

                        try {
                            // Read again from preferences; this local shadows the static
                            // authToken.
                            String authToken = sharedPreferences.getString("authToken", "");

                            // Marks the row read through the adapter and rebinds it so the swiped
                            // row returns. The first page is then reloaded with the spinner.
                            allConversationAdapter.readSMS(authToken, position);
                            allConversationAdapter.notifyItemChanged(position);

                            refreshlog(0);
                        } catch (Exception ex) {

                        }

                    }
                }

                // While a row is being swiped, draws it by hand. An opaque orange rectangle fills
                // the area the row has uncovered, a Read or Delete label is painted inside it, and
                // the row itself is faded and shifted by dX. Other action states use the default
                // drawing.
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    Bitmap icon;
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                        View itemView = viewHolder.itemView;

                        Paint p = new Paint();

                        // The font is loaded from the app's assets on every draw call of a swipe.
                        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanovasoft_medium.ttf");

                        // A positive dX is a right swipe, shown as Read. The rectangle spans from
                        // the row's left edge to x = dX, covering exactly the strip the row has
                        // moved away from.
                        if (dX > 0) {

                            p.setARGB(255, 255, 102, 0);
                            c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);


                            // The label is white, bold, size 40, in the asset font. buildRect gets
                            // colour 0, which as an ARGB int is fully transparent, so only the
                            // text shows over the orange.
                            TextDrawable text_delete = TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(typeface)
                                    .fontSize(40)
                                    .bold()
                                    .endConfig()
                                    .buildRect("Read", 0);


                            icon = drawableToBitmap(text_delete);

                            // The label sits 16 dp from the left edge and is centred vertically.
                            // For a row from top 100 to bottom 300 and a label 150 px high, y =
                            // 100 + (300 − 100 − 150) / 2 = 125.
                            c.drawBitmap(icon,
                                    (float) itemView.getLeft() + dp(16),
                                    itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - icon.getHeight()) / 2,
                                    p);

                        } else {
                            p.setARGB(255, 255, 102, 0);
                            // A left swipe has a negative dX, so the rectangle runs from right +
                            // dX to the right edge. With right 1080 and dX −300 it covers x 780 to
                            // 1080.
                            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);

                            TextDrawable text_delete = TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(typeface)
                                    .fontSize(40)
                                    .bold()
                                    .endConfig()
                                    .buildRect("Delete", 0);


                            icon = drawableToBitmap(text_delete);

                            // The Delete label is right-aligned: its left edge is the row's right
                            // edge minus a 16 dp margin minus the label's width.
                            c.drawBitmap(icon,
                                    (float) itemView.getRight() - dp(16) - icon.getWidth(),
                                    itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - icon.getHeight()) / 2,
                                    p);
                        }
                        final float ALPHA_FULL = 1.0f;
                        // The row fades as it moves: alpha = 1 − |dX| / width, so a 1000 px row
                        // swiped 250 px in either direction is drawn at 0.75.
                        final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                        viewHolder.itemView.setAlpha(alpha);
                        viewHolder.itemView.setTranslationX(dX);

                    } else {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }

                // Converts using the screen's horizontal physical dpi over the default density of
                // 160. With xdpi 320, dp(16) = round(16 × 320 / 160) = 32 px.
                private int dp(int value) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    return Math.round(value * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
                }

            };
        } catch (Exception ex) {

        }

        try {
            // Attaches the swipe callback to the list. Any failure is swallowed, in which case
            // swiping has no effect.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recycleview_usermessages);
        } catch (Exception ex) {

        }

        // The search view belongs to DialerActivity. It is closed first so the list starts
        // visible, and then voice search is turned off and a custom cursor set.
        searchView = DialerActivity.getsearchview();

        try {
            searchView.closeSearch();
        } catch (Exception ex) {

        }

        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            // Hides the soft keyboard, then searches only for queries of at least three
            // characters, URL-encoded as UTF-8 (for example "a b" becomes "a+b"). Shorter queries
            // just hide the list. UTF-8 is a charset every Java platform must support, so the
            // encoding catch is not expected to run.
            @Override
            public boolean onQueryTextSubmit(String query) {
                try
                {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                catch (Exception ex)
                {

                }

                Log.e(TAG, "searchview_ " + query);

                String search_text="";
                if (query.length() >= 3) {
                    try {
                        search_text = URLEncoder.encode(query, "UTF-8");
                        Log.e(TAG, "search_text " + search_text);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    data_v2_searchresult = new ArrayList<>();
                    // Starts the search at skip 0 with a fresh result list; loadSms replaces the
                    // adapter when matches arrive.
                    loadSms(0,search_text);
                }
                else
                {
                    recycleview_usermessages.setVisibility(View.GONE);
                }

                return true;
            }

            // Debounces typing. Each change of three or more characters stores the encoded text in
            // temp and posts a run 2000 ms later. The first run to fire after a change searches
            // the current temp and copies it into temp1; later runs find the two equal and skip.
            // For example, typing "abc" and then "abcd" within two seconds gives one search, for
            // "abcd". Text of one or two characters hides the list.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    if (newText.length() >= 3) {

                        try {
                            temp = URLEncoder.encode(newText, "UTF-8");
                            Log.e(TAG, "search_text " + temp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Earlier results are dropped as soon as a qualifying query is typed,
                        // before the delayed search runs.
                        data_v2_searchresult.clear();

                        try {
                            // Search only once the text has stayed unchanged for the delay
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Log.e(TAG, "search_text00 " + temp + " temp1 " + temp1);

                                    if (!temp.equalsIgnoreCase(temp1)) {
                                        Log.e(TAG, "search_text_api");
                                        loadSms(0,temp);
                                    }
                                    temp1 = temp;
                                }
                            }, 2000);

                        } catch (Exception ex) {
                            Log.e(TAG, "Load_sms_exp " + ex.getMessage());
                        }

                    } else {
                        recycleview_usermessages.setVisibility(View.GONE);
                    }
                }

                return false;
            }


        });

        // Opening the search hides the thread list. Closing it shows the list again and reloads
        // the first page, replacing any search results with the normal log.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                recycleview_usermessages.setVisibility(View.GONE);
                Log.e(TAG, "searchview_open");
            }

            @Override
            public void onSearchViewClosed() {

                recycleview_usermessages.setVisibility(View.VISIBLE);
                refreshlog(0);
                Log.e(TAG, "searchview_close");

            }
        });


        return view;

    }

    /**
     * Filters the rows already held by the adapter through its Filter, without a web request; the
     * server-side search used by the query listeners is loadSms.
     */
    private void searchMethod(String query) {
        Log.e(TAG, "searchmethod " + query);
        allConversationAdapter.getFilter().filter(query);
    }

    /**
     * Sends the comma-separated thread ids to updatemsgStatus, the same endpoint itemClicked uses
     * for one thread. The response is only logged; the caller refreshes the list separately.
     */
    private void mark_all_read_api(String mark_id) {
        String authToken = sharedPreferences.getString("authToken", "");
        WebService.users().updatemsgStatus(authToken, mark_id).enqueue(new Callback<SMS_UpdateMsg_Response>() {
            @Override
            public void onResponse(Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {
                Log.e(TAG, "onResponse_allread:" + response.code());

            }

            @Override
            public void onFailure(Call<SMS_UpdateMsg_Response> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Asks before deleting the swiped row. YES deletes the thread at the given adapter position
     * through the adapter and reloads the first page. CANCEL rebinds that row so the view the
     * swipe moved off-screen is drawn back in place.
     */
    private void confirmation_msg(int position) {
        ArrayList<SMS> sms = allConversationAdapter.getSMS();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Are you sure you want to delete sms?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // If the deletion throws, the reload is still attempted, and only a
                            // failure of the reload is logged.
                            allConversationAdapter.deleteSMS(authToken, userId, position);
                            refreshlog(0);

                        } catch (Exception ex) {
                            try {
                                refreshlog(0);
                            } catch (Exception ex2) {
                                Log.e(TAG, "exception_onclick_addbutton " + ex2.getMessage());
                            }


                        }

                    }

                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        allConversationAdapter.notifyItemChanged(position);

                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns a BitmapDrawable's own bitmap directly. Otherwise it renders the drawable into a new
     * ARGB_8888 bitmap of its intrinsic size, falling back to 180 × 150 for any dimension that is
     * zero or negative. The drawable is stretched to the bitmap's full bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth <= 0) {
            intrinsicWidth = 180;
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 150;
        }

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Reports whether this fragment's view has been created and the fragment not yet destroyed.
     */
    public static boolean isSMSFragmentOpen() {
        return smsopen;
    }

    /**
     * Static entry point for reloading the first page. It posts to the main looper, so a call from
     * any thread touches the views on the UI thread. The argument becomes the state of
     * RefreshSMSLog_paging, where 1 suppresses the spinner; every call in this class passes 0.
     */
    public static void refreshlog(int i) {

        Log.e(TAG, "refreshlog: Notificatin doing refresh");
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Runs on the UI thread
                RefreshSMSLog_paging(0, i);
                Log.e(TAG, "onNotification smslog open: Refresh SMS Log");
            }
        });

    }

    /**
     * Fetches the whole SMS log in one unpaged request and rebuilds the adapter from it, parsing
     * each thread the same way as the paged load. It runs only when a connection is reported;
     * otherwise nothing happens. The spinner is shown for the request and hidden on a 200
     * response, a parse exception or a failure.
     */
    public void RefreshSMSLog() {

        if (internetConnection.isConnectingToInternet()) {
            data = new ArrayList<>();
            final String userId = sharedPreferences.getString("_id", "");
            loginUtil.showPopupProgressSpinner(true);
            WebService.users().getSmsLog(authToken, userId).enqueue(new Callback<SMS_Log_Response>() {
                @Override
                public void onResponse(Call<SMS_Log_Response> call, Response<SMS_Log_Response> response) {

                    if (response != null) {
                        try {
                            if (response.code() == 200) {
                                // A successful load marks new messages as seen, so onResume does
                                // not reload again.
                                editor.putString("NewMessage", "No");
                                editor.commit();


                                Log.e(TAG, "onResponse: Success: " + response.body().getSuccess());
                                loginUtil.showPopupProgressSpinner(false);

                                // An empty log hides the list and shows the empty-state text
                                // instead.
                                if (response.body().getData().size() == 0) {
                                    recycleview_usermessages.setVisibility(View.GONE);
                                    info_emptymessage.setVisibility(View.VISIBLE);
                                } else {
                                    int data_size = response.body().getData().size();

                                    for (int i = 0; i < data_size; i++) {

                                        ArrayList<Messages> msgs = new ArrayList<>();

                                        final String threadId = response.body().getData().get(i).getThreadId();
                                        final String threadName = response.body().getData().get(i).getThreadName();
                                        final String threadNumber = response.body().getData().get(i).getThreadNumber();
                                        final String ch_number = response.body().getData().get(i).getChNumber();
                                        final String chNumberId = response.body().getData().get(i).getChNumberId();
                                        final String threadStatus = response.body().getData().get(i).getThreadStatus();

                                        // Index of each thread's last message, whose content
                                        // becomes the row's preview. A thread with no messages
                                        // gives index −1, which throws, and the outer catch then
                                        // abandons the whole response.
                                        final int msg_len = response.body().getData().get(i).getMessages().size() - 1;

                                        String smsTime;
                                        final String smsContent = response.body().getData().get(i).getMessages().get(msg_len).getSmsContent();
                                        String ch_numbername = response.body().getData().get(i).getChNumberName();

                                        if (ch_numbername == null) {
                                            ch_numbername = "";
                                        }
                                        String smsUUID;
                                        String smsAuther;
                                        String readStatus;
                                        String contactId;
                                        String contactCompany = "";
                                        String email = "";
                                        // Contact details are optional. If reading them throws,
                                        // company and id fall back to empty strings, and email
                                        // keeps whatever value it had reached.
                                        try {
                                            contactId = response.body().getData().get(i).getContactId();
                                            contactCompany = response.body().getData().get(i).getContactCompany();
                                            email = response.body().getData().get(i).getContactEmail();
                                        } catch (Exception ex) {
                                            contactCompany = "";
                                            contactId = "";
                                        }


                                        // Copies every message of the thread, in server order,
                                        // into Messages objects that the detail screen receives
                                        // through itemClicked.
                                        for (int j = 0; j < response.body().getData().get(i).getMessages().size(); j++) {
                                            smsUUID = response.body().getData().get(i).getMessages().get(j).getSmsUUID();
                                            smsTime = response.body().getData().get(i).getMessages().get(j).getSmsTime();
                                            final String smsContent1 = response.body().getData().get(i).getMessages().get(j).getSmsContent();
                                            smsAuther = response.body().getData().get(i).getMessages().get(j).getSmsAuther();
                                            readStatus = response.body().getData().get(i).getMessages().get(j).getReadStatus();
                                            msgs.add(new Messages(smsUUID, smsTime, smsContent1, smsAuther, readStatus));

                                        }

                                        // Keeps a short prefix of the thread time: the first six
                                        // characters, or only five when the sixth is a comma.
                                        // "abcde,xyz" gives "abcde" and "abcdef,xy" gives
                                        // "abcdef". A time shorter than six characters throws and
                                        // ends parsing for the whole response.
                                        String threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 6);

                                        if (threadTime0.substring(5, 6).equals(",")) {
                                            threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 5);
                                        }

                                        String fulltime = "";
                                        try {
                                            // The untouched thread time is stored next to the
                                            // shortened one.
                                            fulltime = response.body().getData().get(i).getThreadTime();
                                        } catch (Exception ex) {

                                        }


                                        final String threadTime = threadTime0;

                                        data.add(new SMS(threadId, threadName, threadNumber, ch_number, chNumberId, threadStatus, smsContent, threadTime, msgs, contactCompany, email, contactId, ch_numbername,fulltime));


                                    }

                                    // Builds a new adapter from the parsed list, replacing the one
                                    // the list showed before.
                                    setRecyclerView(data);
                                    allConversationAdapter.notifyDataSetChanged();

                                }

                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "RefreshSMSLog() null_pointer_1" + ex.getMessage());
                            loginUtil.showPopupProgressSpinner(false);
                        }

                    }

                }

                @Override
                public void onFailure(Call<SMS_Log_Response> call, Throwable t) {

                    // On a network failure, hides the spinner and tells the user the SMS list
                    // could not be loaded.
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    loginUtil.showPopupProgressSpinner(false);
                    Toast.makeText(context, "Sorry! Due to slow internet connection. You can't read SMS", Toast.LENGTH_LONG).show();
                }
            });

            Log.e("MessageActivity", "Data: " + data);
        }

    }

    /**
     * Creates a new adapter over the given list and the current select_all_id, attaches the
     * fragment as click listener and installs it on the list. Because a new adapter is built each
     * time, the static allConversationAdapter then refers to this one.
     */
    private static void setRecyclerView(ArrayList<SMS> data) {

        allConversationAdapter = new AllConversationAdapter(context, data, select_all_id);
        allConversationAdapter.setItemClickListener(listner);
        recycleview_usermessages.setAdapter(allConversationAdapter);

    }

    /**
     * Opens the detail screen for a tapped thread. Read threads open at once. Unread threads open
     * only after updatemsgStatus returns a body with success true, and show a toast otherwise.
     * Unread threads tapped while offline do nothing, and any exception is swallowed.
     */
    @Override
    public void itemClicked(final ArrayList<Messages> all_messages, final String contactName, final String contactNumber, final String thread_id, final String ch_number, final String ch_numberId, final String isRead, final String contact_company, final String contact_email, final String contact_id, final String chNumberName) {

        Log.e(TAG, "contactName " + contactName + "contactNumber " + contactNumber);

        try {
            if (isRead.equals("unread")) {
                if (internetConnection.isConnectingToInternet()) {

                    // Marks this single thread read on the server before opening it, so the detail
                    // screen is shown only for threads the server accepted.
                    WebService.users().updatemsgStatus(authToken, thread_id).enqueue(new Callback<SMS_UpdateMsg_Response>() {
                        @Override
                        public void onResponse(Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {

                            if (response.body() != null && response.body().getSuccess()) {

                                Intent intent = new Intent(getActivity(), SmsDetailedView.class);
                                intent.putExtra("thread_id", thread_id);

                                // When masking is on and the thread has no saved name (its name
                                // equals its number), the title is the masked number; named
                                // contacts show their name unchanged.
                                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                                    String number = contactName;

                                    if (number.equals(contactNumber)) {
                                        number = maskInput(number);
                                        intent.putExtra("thread_name", number);
                                    } else {
                                        intent.putExtra("thread_name", contactName);
                                    }

                                } else {
                                    intent.putExtra("thread_name", contactName);
                                }
                                intent.putExtra("thread_number", contactNumber);
                                intent.putExtra("ch_number", ch_number);
                                intent.putExtra("ch_numberId", ch_numberId);
                                // The whole message list of the thread travels in the intent, so
                                // the detail screen gets it without another request.
                                intent.putExtra("all_thread_messages", all_messages);

                                intent.putExtra("contactid", contact_id);
                                intent.putExtra("company", contact_company);
                                intent.putExtra("email", contact_email);
                                intent.putExtra("chNumberName", chNumberName);


                                startActivity(intent);
                                Log.e(TAG, "ThreadID: " + thread_id + " contactid" + contact_id + " chNumberName:" + chNumberName);

                            } else {
                                // Shown both when the server refuses and when the response has no
                                // body.
                                Toast.makeText(getActivity(), "Meesage can't be read", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onFailure(Call<SMS_UpdateMsg_Response> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage());
                        }
                    });
                }
            } else {

                // Already-read threads open without a server call, with the same extras and
                // masking rule as the unread path.
                Intent intent = new Intent(getActivity(), SmsDetailedView.class);
                intent.putExtra("thread_id", thread_id);

                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                    String number = contactName;

                    if (number.equals(contactNumber)) {
                        number = maskInput(number);
                        intent.putExtra("thread_name", number);
                    } else {
                        intent.putExtra("thread_name", contactName);
                    }

                } else {
                    intent.putExtra("thread_name", contactName);
                }
                intent.putExtra("thread_number", contactNumber);
                intent.putExtra("ch_number", ch_number);
                intent.putExtra("ch_numberId", ch_numberId);
                intent.putExtra("all_thread_messages", all_messages);

                intent.putExtra("contactid", contact_id);
                intent.putExtra("company", contact_company);
                intent.putExtra("email", contact_email);
                intent.putExtra("chNumberName", chNumberName);


                startActivity(intent);
                Log.e(TAG, "ThreadID: " + thread_id + " contactid" + contact_id + " chNumberName:" + chNumberName);
            }
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Reloads the first page, with the spinner, when NewMessage is exactly "yes" (a case-sensitive
     * comparison). On every resume it cancels notification id 165 and resets the addcontact flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (sharedPreferences.getString("NewMessage", "").equals("yes")) {
            // The list field is dropped before the reload; the adapter is then told its data
            // changed.
            data = null;
            allConversationAdapter.notifyDataSetChanged();
            RefreshSMSLog_paging(0, 0);
            Log.e(TAG, "onResume: Refresh SMS Log");
        }

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(165);
        Log.e(TAG, "onResume: SMS log");

        try {
            editor.putString("addcontact", "false");
            editor.commit();
        } catch (Exception ex) {

        }


    }





    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: Called");
    }

    /**
     * Marks the fragment closed for isSMSFragmentOpen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: Called");
        smsopen = false;
    }

    /**
     * Static loader for the thread list; it needs internetConnection, loginUtil, editor,
     * authToken, userId and the views to have been set by onCreate and onCreateView. While offline
     * it does nothing. page 0 fetches up to 30 threads and replaces the adapter. Any other value
     * is used as skip, fetching 10 threads and appending them. state 1 suppresses the spinner on
     * the first-page path; the append path never shows it.
     */
    public static void RefreshSMSLog_paging(int page, final int state) {

        if (internetConnection.isConnectingToInternet()) {
            // Replaced before the request, so during the call data is an empty list.
            data = new ArrayList<>();
            Log.e(TAG, "jjjjj" + data);

            if(page==0)
            {
                Log.e(TAG, "smsLog_page" + page);
                Map<String, String> map = new HashMap<String, String>();
                map.put("skip", String.valueOf(page));
                Log.e(TAG, "skip" );
                // The first page asks for 30 threads from skip 0.
                map.put("limit", "30");
                if (state != 1) {
                    loginUtil.showPopupProgressSpinner(true);
                }
                WebService.users().getSmsLog_paging(authToken, userId, map).enqueue(new Callback<SMS_Log_Response>() {
                    @Override
                    public void onResponse(Call<SMS_Log_Response> call, Response<SMS_Log_Response> response) {

                        if (response != null) {
                            try {

                                Log.e(TAG, "smsLog_page_response " + response.code());
                                // Any non-200 answer hides the spinner here, unless state is 1,
                                // because the 200 branch below is the only other place that hides
                                // it for a response.
                                if (response.code() != 200 && state != 1) {
                                    loginUtil.showPopupProgressSpinner(false);
                                }
                                // Error responses have no body, so the count logs 0 in that case.
                                Log.e(TAG, "Count  " + (response.body() != null ? response.body().getData().size() : 0));

                                Log.e(TAG, "smslog paging called");
                                // On 403 the error body is parsed with Gson into
                                // LoginFailureResponse and its message toasted. The flag is then
                                // set so the next onCreateView logs out, even if the parsing
                                // failed.
                                if (response.code() == 403) {
                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        LoginFailureResponse pojo = new LoginFailureResponse();
                                        try {
                                            pojo = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                            Log.e(TAG, "Error_response " + pojo.getError().getError());
                                            Toast.makeText(context, pojo.getError().getError(), Toast.LENGTH_SHORT).show();
                                        } catch (IOException e) {
                                        }
                                    } catch (Exception e) {
                                    }

                                    is_logout_403 = true;


                                }
                                if (response.code() == 200) {
                                    editor.putString("NewMessage", "No");
                                    editor.commit();


                                    Log.e(TAG, "onResponse_paging: Success: " + response.body().getSuccess());
                                    if (state != 1) {
                                        loginUtil.showPopupProgressSpinner(false);
                                    }

                                    // Cleared before refilling, so after a first-page response
                                    // select_all_id holds exactly the threads just loaded.
                                    select_all_id.clear();
                                    if (response.body().getData().size() == 0) {
                                        recycleview_usermessages.setVisibility(View.GONE);
                                        info_emptymessage.setVisibility(View.VISIBLE);
                                    } else {
                                        int data_size = response.body().getData().size();
                                        for (int i = 0; i < data_size; i++) {
                                            ArrayList<Messages> msgs = new ArrayList<>();

                                            final String threadId = response.body().getData().get(i).getThreadId();
                                            Log.e(TAG, "thread id display " + response.body().getData().get(i).getThreadId());
                                            final String threadName = response.body().getData().get(i).getThreadName();
                                            final String threadNumber = response.body().getData().get(i).getThreadNumber();
                                            final String ch_number = response.body().getData().get(i).getChNumber();
                                            final String chNumberId = response.body().getData().get(i).getChNumberId();
                                            final String threadStatus = response.body().getData().get(i).getThreadStatus();

                                            final int msg_len = response.body().getData().get(i).getMessages().size() - 1;

                                            String smsTime;
                                            final String smsContent = response.body().getData().get(i).getMessages().get(msg_len).getSmsContent();
                                            String ch_numbername = response.body().getData().get(i).getChNumberName();

                                            Log.e(TAG, "mark_all_idd:" + response.body().getData().get(i).getThreadId());

                                            // Every loaded thread id is recorded, for the mark-all
                                            // and delete-all actions.
                                            select_all_id.add(threadId);

                                            if (ch_numbername == null) {
                                                ch_numbername = "";
                                            }
                                            String smsUUID;
                                            String smsAuther;
                                            String readStatus;
                                            String contactId;
                                            String contactCompany = "";
                                            String email = "";

                                            try {
                                                contactId = response.body().getData().get(i).getContactId();
                                                contactCompany = response.body().getData().get(i).getContactCompany();
                                                email = response.body().getData().get(i).getContactEmail();

                                            } catch (Exception ex) {
                                                contactCompany = "";
                                                contactId = "";
                                            }


                                            for (int j = 0; j < response.body().getData().get(i).getMessages().size(); j++) {

                                                smsUUID = response.body().getData().get(i).getMessages().get(j).getSmsUUID();
                                                smsTime = response.body().getData().get(i).getMessages().get(j).getSmsTime();
                                                final String smsContent1 = response.body().getData().get(i).getMessages().get(j).getSmsContent();
                                                smsAuther = response.body().getData().get(i).getMessages().get(j).getSmsAuther();
                                                readStatus = response.body().getData().get(i).getMessages().get(j).getReadStatus();

                                                Log.e(TAG, "message_content" + smsContent1 + " " + page);
                                                msgs.add(new Messages(smsUUID, smsTime, smsContent1, smsAuther, readStatus));

                                            }

                                            String threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 6);

                                            if (threadTime0.substring(5, 6).equals(",")) {
                                                threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 5);
                                            }
                                            final String threadTime = threadTime0;

                                            String fulltime = "";
                                            try {
                                                fulltime = response.body().getData().get(i).getThreadTime();
                                            } catch (Exception ex) {

                                            }


                                            data.add(new SMS(threadId, threadName, threadNumber, ch_number, chNumberId, threadStatus, smsContent, threadTime, msgs, contactCompany, email, contactId, ch_numbername,fulltime));


                                        }

                                        // Replaces the adapter with the newly parsed list; an
                                        // empty response instead shows the empty-state text.
                                        setRecyclerView(data);
                                        allConversationAdapter.notifyDataSetChanged();
                                        Log.e(TAG, "data_size" + data.size());

                                    }

                                }
                            } catch (Exception ex) {
                                // Any exception while parsing is logged and the spinner hidden.
                                // Threads parsed before the exception are not shown, because the
                                // adapter is replaced only after the loop.
                                Log.e(TAG, "RefreshSMSLog() null_pointer_2" + ex.getMessage());
                                if (state != 1) {
                                    loginUtil.showPopupProgressSpinner(false);
                                }

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<SMS_Log_Response> call, Throwable t) {

                        // Network failures hide the spinner unless state is 1, and always show the
                        // slow-connection toast.
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        if (state != 1) {
                            loginUtil.showPopupProgressSpinner(false);
                        }
                        Toast.makeText(context, "Sorry! Due to slow internet connection. You can't read SMS", Toast.LENGTH_LONG).show();
                    }
                });

                Log.e("MessageActivity1", "Data: " + data);
            }
            else
            {
                // Load-more path: page is used as skip and 10 threads are requested. There is no
                // spinner and no 403 handling; a non-200 answer is ignored.
                Log.e(TAG, "message_content_page "+page);
                data = new ArrayList<>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("skip", String.valueOf(page));
                map.put("limit", "10");
                WebService.users().getSmsLog_paging(authToken, userId, map).enqueue(new Callback<SMS_Log_Response>() {
                    @Override
                    public void onResponse(Call<SMS_Log_Response> call, Response<SMS_Log_Response> response) {

                        if (response != null) {
                            try {
                                if (response.code() == 200) {
                                    editor.putString("NewMessage", "No");
                                    editor.commit();

                                    Log.e(TAG, "onResponse: Success: " + response.body().getSuccess());
                                    Log.e(TAG, "onResponse: Count: " + response.body().getData().size());

                                    int data_size = response.body().getData().size();
                                    for (int i = 0; i < data_size; i++) {
                                        ArrayList<Messages> msgs = new ArrayList<>();

                                        final String threadId = response.body().getData().get(i).getThreadId();
                                        final String threadName = response.body().getData().get(i).getThreadName();
                                        final String threadNumber = response.body().getData().get(i).getThreadNumber();
                                        final String ch_number = response.body().getData().get(i).getChNumber();
                                        final String chNumberId = response.body().getData().get(i).getChNumberId();
                                        final String threadStatus = response.body().getData().get(i).getThreadStatus();

                                        final int msg_len = response.body().getData().get(i).getMessages().size() - 1;

                                        String smsTime;
                                        final String smsContent = response.body().getData().get(i).getMessages().get(msg_len).getSmsContent();
                                        String ch_numbername = response.body().getData().get(i).getChNumberName();

                                        // Appends each new thread id, so select_all_id grows with
                                        // every page loaded.
                                        select_all_id.add(threadId);
                                        if (ch_numbername == null) {
                                            ch_numbername = "";
                                        }
                                        String smsUUID;
                                        String smsAuther;
                                        String readStatus;
                                        String contactId;
                                        String contactCompany = "";
                                        String email = "";
                                        try {
                                            contactId = response.body().getData().get(i).getContactId();
                                            contactCompany = response.body().getData().get(i).getContactCompany();
                                            email = response.body().getData().get(i).getContactEmail();
                                        } catch (Exception ex) {
                                            contactCompany = "";
                                            contactId = "";
                                        }


                                        for (int j = 0; j < response.body().getData().get(i).getMessages().size(); j++) {
                                            smsUUID = response.body().getData().get(i).getMessages().get(j).getSmsUUID();
                                            smsTime = response.body().getData().get(i).getMessages().get(j).getSmsTime();
                                            final String smsContent1 = response.body().getData().get(i).getMessages().get(j).getSmsContent();
                                            smsAuther = response.body().getData().get(i).getMessages().get(j).getSmsAuther();
                                            readStatus = response.body().getData().get(i).getMessages().get(j).getReadStatus();
                                            Log.e(TAG, "message_content" + smsContent1+" "+page);
                                            msgs.add(new Messages(smsUUID, smsTime, smsContent1, smsAuther, readStatus));

                                        }

                                        String threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 6);

                                        if (threadTime0.substring(5, 6).equals(",")) {
                                            threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 5);
                                        }

                                        String fulltime = "";
                                        try {
                                            fulltime = response.body().getData().get(i).getThreadTime();
                                        } catch (Exception ex) {

                                        }


                                        final String threadTime = threadTime0;


                                        data.add(new SMS(threadId, threadName, threadNumber, ch_number, chNumberId, threadStatus, smsContent, threadTime, msgs, contactCompany, email, contactId, ch_numbername,fulltime));


                                    }

                                    // Adds the parsed page to the current adapter and notifies
                                    // rows 0 to data.size() − 1; for a 10-thread page that is rows
                                    // 0 to 9.
                                    allConversationAdapter.addData(data);
                                    allConversationAdapter.notifyItemRangeChanged(0,data.size());
                                    Log.e(TAG, "data_size" + data.size());

                                }
                            } catch (Exception ex) {
                                // A parse failure drops the whole page without touching the
                                // adapter.
                                Log.e(TAG, "RefreshSMSLog() null_pointer_3" + ex.getMessage());


                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<SMS_Log_Response> call, Throwable t) {

                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Toast.makeText(context, "Sorry! Due to slow internet connection. You can't read SMS", Toast.LENGTH_LONG).show();
                    }
                });

                Log.e("MessageActivity2", "Data: " + data);

            }


        }
    }

    /**
     * Inflates the SMS menu and makes its icons visible in the overflow, which MenuBuilder hides
     * by default. In selection mode every item is hidden except cancel; each invalidateOptionsMenu
     * in this class rebuilds the menu through here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sms, menu);

        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        // Stores the cancel item in a field that is named MenuItem.
        MenuItem = menu.findItem(R.id.action_cancel);

        if (action_bar_hide) {
            int len = menu.size();
            for (int i = 0; i < len; i++) {
                menu.getItem(i).setVisible(false);
            }
            MenuItem.setVisible(true);
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Handles the three menu entries: cancel leaves selection mode, delete enters single-selection
     * mode and mark read enters select-all mode. Each writes the mode to preferences, rebinds
     * every row, switches the bottom bar and floating button, and rebuilds the menu. It returns
     * true for any item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            action_bar_hide = false;
            delete_button_state = "false";
            editor = sharedPreferences.edit();
            editor.putString("del_sms_button", delete_button_state);
            editor.commit();
            // Rebinds all rows after del_sms_button has been written, so every row is redrawn for
            // the current mode.
            allConversationAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);
            ActivityCompat.invalidateOptionsMenu(getActivity());
            Log.e(TAG, "menu_cancel_click");
            btnFloatingActionButton.setVisibility(View.VISIBLE);


        }
        else if (id == R.id.action_delete)
        {
            // Delete mode: select "true" makes both bottom actions work on the adapter's own
            // selection.
            action_bar_hide = true;
            delete_button_state = "true";
            select = "true";
            select_All = "false";
            editor = sharedPreferences.edit();
            editor.putString("select_All", select_All);
            editor.putString("select", select);

            editor.putString("del_sms_button", delete_button_state);
            editor.commit();
            allConversationAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
            ActivityCompat.invalidateOptionsMenu(getActivity());
            Log.e(TAG, "menu_delete_click");
            btnFloatingActionButton.setVisibility(View.GONE);

        }

        else if (id == R.id.action_mark_read)
        {
            // Mark-read mode: select "false" makes both bottom actions work on every id in
            // select_all_id.
            action_bar_hide = true;
            delete_button_state = "true";
            select_All = "true";
            select = "false";
            editor = sharedPreferences.edit();
            editor.putString("select", select);
            editor.putString("select_All", select_All);

            editor.putString("del_sms_button", delete_button_state);
            editor.commit();
            allConversationAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
            ActivityCompat.invalidateOptionsMenu(getActivity());
            Log.e(TAG, "menu_mark_click");
            btnFloatingActionButton.setVisibility(View.GONE);

        }


        return true;
    }


    /**
     * Asks the server to log out this user as an android client. Success or failure, it then wipes
     * local preferences and starts the login screen with NEW_TASK and CLEAR_TASK, which clears the
     * existing task's activities, and finishes the host activity.
     */
    public void logout() {


        final String authToken = sharedPreferences.getString("authToken", "");
        final String userId = sharedPreferences.getString("_id", "");
        LogoutRequestType logout_obj = new LogoutRequestType("android");
        WebService.users().dologout(authToken, userId, logout_obj).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {

                Log.e(TAG, "response_logout" + response.code());
                removeAllLocals();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                removeAllLocals();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });


    }

    /**
     * On commit an Editor applies clear() before any puts, whatever the call order. So every other
     * key is removed and the file keeps only the keys written here, with these values;
     * Rating_checkbox, for example, stays "display".
     */
    public void removeAllLocals() {
        editor = sharedPreferences.edit();
        editor.putString("isloginactive", "");
        editor.putString("fullname", "");
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("_id", "");
        editor.putString("authToken", "");
        editor.putString("fromnumber", "");
        editor.putString("tonumber", "");
        editor.putString("usercontact", "");
        editor.putString("countryname", "");
        editor.putString("displayname", "");
        editor.putString("Rating_checkbox", "display");
        editor.putString("set_call_rating", "");
        editor.putString("set_loginwithgmail", "");
        editor.putString("isnumber_verify", "");
        editor.putString("existing_credits", "");
        editor.putString("typed_number_dialer", "");
        editor.putString("addcontact_from_detail", "");
        editor.putString("addcontact_from_detail_page", "0");
        editor.putString("getCallHold_status", "");
        editor.putString("getCallTransfer_status", "");
        editor.putString("network_speed", "");


        editor.clear();
        editor.commit();
    }

    /**
     * Deletes every thread id in select_all_id in one request, joined with commas the same way as
     * for mark read (ids a and b give "a,b"). The response is ignored and a failure only logged.
     * Callers reload the list themselves.
     */
    public void remove_selection(String authToken, String userId) {

        String mark_id = "";

        for (int i = 0; i < select_all_id.size(); i++) {
            mark_id += select_all_id.get(i) + ",";
        }

        if (mark_id != null && mark_id.substring(mark_id.length() - 1).equalsIgnoreCase(",")) {
            mark_id = mark_id.substring(0, mark_id.length() - 1);
        }

        Log.e(TAG, "mark_id_del " + mark_id);

        RemoveSMS_Request removeSMS_Request = new RemoveSMS_Request(mark_id);
        WebService.users().removeSMS(authToken, userId, removeSMS_Request).enqueue(new Callback<RemoveSMS_Response>() {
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
     * Server-side search. The caller must already have URL-encoded search_text. It requests up to
     * 20 matching threads from skip page, and on success replaces the adapter with them. An empty
     * result only clears the adapter's rows; errors and failures are logged and leave the list as
     * it was.
     */
    private void loadSms(int page,String search_text) {

        Log.e(TAG, "data_v2_seachresult_befor " + data_v2_searchresult.size());
        // Reset again here, so results from a previous search never mix with this one.
        data_v2_searchresult = new ArrayList<>();
        Log.e(TAG, "smsLog_page " + String.valueOf(page));
        Map<String, String> map = new HashMap<String, String>();
        map.put("skip", String.valueOf(page));
        Log.e(TAG, "skip");
        map.put("limit", "20");
        map.put("searchText", search_text);
        WebService.users().getSmsLog_paging(sharedPreferences.getString("authToken", ""), sharedPreferences.getString("_id", ""), map).enqueue(new Callback<SMS_Log_Response>() {
            @Override
            public void onResponse(Call<SMS_Log_Response> call, Response<SMS_Log_Response> response) {

                if (response != null) {
                    try {
                        Log.e(TAG, "smsload_response " + response.code());
                        Log.e(TAG, "Count  " + response.body().getData().size());

                        if (response.code() == 200) {
                            Log.e(TAG, "response_url_sms_ssearch " + response.raw().request());

                            editor.putString("NewMessage", "No");
                            editor.commit();


                            Log.e(TAG, "onResponse_paging: Success: " + response.body().getSuccess());


                            if (response.body().getData().size() == 0) {
                                Log.e(TAG, "thread_size00 " + response.body().getData().size());
                                // No matches: the adapter's rows are removed and the list keeps
                                // its current visibility.
                                allConversationAdapter.removeData();
                            } else {
                                int data_size = response.body().getData().size();
                                Log.e(TAG, "thread_size " + data_size);

                                for (int i = 0; i < data_size; i++) {
                                    ArrayList<Messages> msgs = new ArrayList<>();

                                    final String threadId = response.body().getData().get(i).getThreadId();
                                    Log.e(TAG, "thread id display " + response.body().getData().get(i).getThreadId());
                                    final String threadName = response.body().getData().get(i).getThreadName();
                                    final String threadNumber = response.body().getData().get(i).getThreadNumber();
                                    final String ch_number = response.body().getData().get(i).getChNumber();
                                    final String chNumberId = response.body().getData().get(i).getChNumberId();
                                    final String threadStatus = response.body().getData().get(i).getThreadStatus();

                                    final int msg_len = response.body().getData().get(i).getMessages().size() - 1;

                                    String smsTime;
                                    final String smsContent = response.body().getData().get(i).getMessages().get(msg_len).getSmsContent();
                                    String ch_numbername = response.body().getData().get(i).getChNumberName();

                                    Log.e(TAG, "mark_all_idd:" + response.body().getData().get(i).getThreadId());

                                    if (ch_numbername == null) {
                                        ch_numbername = "";
                                    }
                                    String smsUUID;
                                    String smsAuther;
                                    String readStatus;
                                    String contactId;
                                    String contactCompany = "";
                                    String email = "";
                                    try {
                                        contactId = response.body().getData().get(i).getContactId();
                                        contactCompany = response.body().getData().get(i).getContactCompany();
                                        email = response.body().getData().get(i).getContactEmail();
                                    } catch (Exception ex) {
                                        contactCompany = "";
                                        contactId = "";
                                    }


                                    for (int j = 0; j < response.body().getData().get(i).getMessages().size(); j++) {
                                        smsUUID = response.body().getData().get(i).getMessages().get(j).getSmsUUID();
                                        smsTime = response.body().getData().get(i).getMessages().get(j).getSmsTime();
                                        final String smsContent1 = response.body().getData().get(i).getMessages().get(j).getSmsContent();
                                        smsAuther = response.body().getData().get(i).getMessages().get(j).getSmsAuther();
                                        readStatus = response.body().getData().get(i).getMessages().get(j).getReadStatus();
                                        Log.e(TAG, "message_content" + smsContent1 + " " + page);
                                        msgs.add(new Messages(smsUUID, smsTime, smsContent1, smsAuther, readStatus));

                                    }

                                    String threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 6);

                                    if (threadTime0.substring(5, 6).equals(",")) {
                                        threadTime0 = response.body().getData().get(i).getThreadTime().substring(0, 5);
                                    }

                                    String fulltime = "";
                                    try {
                                        fulltime = response.body().getData().get(i).getThreadTime();
                                    } catch (Exception ex) {

                                    }


                                    final String threadTime = threadTime0;


                                    // Matches go into the search list, not into data, so
                                    // select_all_id and the normal log are left untouched.
                                    data_v2_searchresult.add(new SMS(threadId, threadName, threadNumber, ch_number, chNumberId, threadStatus, smsContent, threadTime, msgs, contactCompany, email, contactId, ch_numbername,fulltime));


                                }

                                // Old rows are removed and the list made visible before the
                                // adapter is replaced with the matches.
                                allConversationAdapter.removeData();
                                recycleview_usermessages.setVisibility(View.VISIBLE);
                                setRecyclerView(data_v2_searchresult);
                                allConversationAdapter.notifyDataSetChanged();
                                Log.e(TAG, "smsData_Size_search_after " + data_v2_searchresult.size());

                            }

                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "RefreshSMSLog() null_pointer_4" + ex.getMessage());


                    }

                }

            }

            @Override
            public void onFailure(Call<SMS_Log_Response> call, Throwable t) {

                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });

        Log.e("MessageActivity1", "Data: " + data_v2_searchresult);

    }

    // Keeps the country code plus three digits and the last digit, replaces the rest with X
    public String maskInput(String number) {
        // Keeps the first countrycodelen characters, where countrycodelen is the length of "+"
        // plus the country code, plus 3. For a 12-character number with code 1 that is 5
        // characters, followed by 12 − 6 = 6 X and the last character, 12 in total. An unparsable
        // number gives an empty code and a length of 4. Any exception, such as a number shorter
        // than countrycodelen + 1, leaves the result as an empty string.
        String masked = "";
        int countrycodelen;
        try {
            String last_num = number.substring(number.length() - 1);
            countrycodelen = (("+" + getcountrycode_libphonenumber(number)).length()) + 3;

            String country_code_num = number.substring(0, countrycodelen);
            int n = (number.length() - ((countrycodelen + 1)));
            StringBuilder sb = new StringBuilder(n);
            for (int i = 0; i < n; i++) {
                sb.append("X");
                sb.toString();
            }
            masked = country_code_num + sb + last_num;
        } catch (Exception ex) {

        }
        return masked;

    }

    /**
     * Parses the number with no default region, which libphonenumber accepts only for numbers
     * written with a leading "+". It maps the numeric country code to a region and back to a code,
     * so a number starting "+44" yields "44". A parse error or any other exception returns an
     * empty string.
     */
    private String getcountrycode_libphonenumber(String number) {

        String countryCode = "";
        try {

            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }


            try {
                Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(number, null);

                String region_code = phoneNumberUtil.getRegionCodeForCountryCode(numberProto.getCountryCode());

                countryCode = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region_code));
            } catch (NumberParseException e) {
            }

        } catch (Exception ex) {

        }
        return countryCode;
    }

    /**
     * Call and login events from the endpoint listener interface arrive here with empty bodies;
     * the fragment is passed to CommManager as this listener in onCreateView.
     */
    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onIncomingCall(Incoming incoming) {

    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {

    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {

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
    public void onIncomingDigitNotification(String s) {

    }
}
