/*
 * Shows one list, sorted by name, that merges device address-book contacts with the account's
 * contacts held by CommManager, and starts calls or opens contact details from swipe gestures.
 * onCreateView builds the merged list from CommManager's cached lists; itemClicked rebuilds it
 * when CommManager reports "Contact_done", "Ch_Contact_done" or "Ch_Contact_done_add";
 * sync_contacts rescans the device contacts on a worker thread and hands the result to handler1
 * for the view work. A right swipe goes to callAction. For numbers shorter than six characters,
 * callAction places an internal extension call through the Twilio Voice SDK. Longer numbers pass
 * country, credit and block-list checks and then open UserNumberFragment, where picking a caller
 * number chooses a backend and dials. Much of the state lives in static fields and
 * SharedPreferences keys that other screens also read and write, and onCreate must run before
 * onCreateView because it sets context, sharedPreferences and is_lp.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.AddContactActivity;
import com.mirorel.bueno.mirorel.Contact_details;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.FloatingActionButton;
import com.mirorel.bueno.mirorel.NetworkInfo.GetDataService;
import com.mirorel.bueno.mirorel.NetworkInfo.NetworkInfo;
import com.mirorel.bueno.mirorel.NetworkInfo.RetrofitClientInstance;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.Constants;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.adapter.MirorelListAdapter;
import com.mirorel.bueno.mirorel.adapter.ChPhoneListAdpt;
import com.mirorel.bueno.mirorel.adapter.Comm_contact_update;
import com.mirorel.bueno.mirorel.adapter.ContactCall_fromNumberCLickListener;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.PhoneListAdapter;
import com.mirorel.bueno.mirorel.adapter.UserNumbersContactAdapter;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.Contact_v2;
import com.mirorel.bueno.mirorel.model.PhoneContact;
import com.mirorel.bueno.mirorel.model.SubcontactNumbersArray_v2;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.turingtechnologies.materialscrollbar.DragScrollBar;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Response;

public class Contact_Fragment_v3 extends Fragment implements EndPointListner, Comm_contact_update {

    public static final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    private static final int UPDATE_Contact = 2;
    private static final int UPDATE_IMAGE = 1;
    public static CommManager mCommManager;
    /**
     * The merged list the adapter shows. It is static, so other classes can see it. handler1 and
     * itemClicked clear and refill it in place, while onCreateView and getNameEmailDetails replace
     * it with a new list.
     */
    public static ArrayList<Contact> callhippocontacts;
    public static MirorelListAdapter mirorelListAdapter;
    /**
     * A plus sign followed by 10 to 13 digits. For example "+441234567890" (12 digits) matches,
     * and "441234567890" matches only MobilePattern1 below.
     */
    public static String MobilePattern = "^[+][0-9]{10,13}$";
    public static String MobilePattern1 = "^[0-9]{10,13}$";
    private static final String TAG = "ContactsFragment";
    private static final String TAG_twilio = "twilio_Contact";
    public static FloatingActionButton btnFloatingActionButton;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static MaterialSearchView searchView;
    public static PhoneListAdapter phoneListadapter;
    public static ArrayList<PhoneContact> phonecontacts;
    public static Context context;
    public static PhoneNumberUtil phoneNumberUtil;
    public static InternetConnectionManager internetConnection;
    /**
     * Starts empty and is set to "91" or "0" only by checkCountry. callAction compares it with the
     * first two digits of a dialled number, so only "91" can ever match.
     */
    public static String isIndia = "";
    /**
     * Holds the Twilio call object returned by the most recent Voice.connect, whether from the
     * extension path or from the bottom sheet.
     */
    public static Call activeCall;
    static EndpointDatabase db_endpoint;
    /**
     * Set by UserNumberFragment.itemClicked to decide whether the call proceeds. A same-country
     * caller ID marked restricted clears it.
     */
    static Boolean initiatCall = true;
    static String net_speed = "";
    static ArrayList<UserNumber> userNumberslist;
    /**
     * Mirrors the "is_lp" preference read in onCreate. When true, callAction sends external
     * numbers to lp_calling instead of the login-checked path.
     */
    static Boolean is_lp = false;
    static ProviderDatabase db_pro;
    /**
     * Row counts cached when the view is created. lp_calling and the bottom sheet loop over
     * providers only up to size_provider_db, so rows added later are not seen until onCreateView
     * runs again.
     */
    static int size_provider_db = 0;
    static int size_endpoint_db = 0;
    static Boolean is_valid = true;
    /**
     * ActiveSubUsers parsed from the "extensionNumber" preference in callAction. It is matched
     * against a dialled extension to find the web identity to call.
     */
    public static ArrayList<ActiveSubUsers> extensionNumber = null;
    /**
     * Kept as the strings "true" or "false" and written to the "last_call_ext" preference: "true"
     * for an extension call, "false" for an external one.
     */
    public static String last_call_ext = "";
    static ArrayList<SubcontactNumbersArray_v2> subcontactNumbersArray_v2 = null;
    /**
     * Static so that the nested UserNumberFragment can use it. Throughout the file it serves as a
     * parser: setFullNumber selects the destination's country, which is then read back as a code,
     * name or name code.
     */
    private static CountryCodePicker ccp;
    /**
     * Provider letter read from preferences in onCreate. The bottom sheet uses "A" or "B" to
     * choose a fallback switch key when the country map gives no backend.
     */
    static String telephonyProvider = "";
    public MenuItem menu_sync;
    /**
     * Position of the row last swiped. Later notifyItemChanged calls on it redraw that row back
     * into place after the swipe.
     */
    int item_position;
    ProgressDialog dialog;
    /**
     * Device contacts in Contact form, as cached by CommManager, or the result of the latest sync
     * once handler1 runs.
     */
    ArrayList<Contact> phoneList;
    DragScrollBar drafgscrollbar;
    RecyclerView cp_list;
    ItemTouchHelper.SimpleCallback simpleCallback;
    /**
     * Outputs of the latest sync_contacts scan. These are written on the worker thread and read by
     * handler1, or pushed to CommManager directly on a refresh.
     */
    public ArrayList<PhoneContact> myPhoneContacts = null;
    public ArrayList<Contact> myPhoneContacts_sms = null;
    public ArrayList<Contact_v2> myPhonrContacts_sms_v2 = null;
    public ArrayList<Contact_v2> myMirorelContact_v2 = null;
    public ChPhoneListAdpt chPhoneListAdpt;
    /**
     * The account contacts returned by mCommManager.getMirorelContacts(), kept apart from device
     * contacts so each rebuild can merge the two.
     */
    ArrayList<Contact> callhippolist;
    FrameLayout addconntactContainer;
    Util loading;
    private FirebaseAnalytics mFirebaseAnalytics;
    View rootView;
    Util loginUtil;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Blocked number prefixes loaded from TinyDB in callAction. Any prefix that matches the start
     * of the dialled number stops the call.
     */
    public ArrayList<String> outcallcountries = null;
    /**
     * cname holds the last country name detected for a number or returned by checkCountry.
     * search_text holds the current query, so a rebuilt adapter can be filtered again.
     */
    String cname = "", search_text = "";
    /**
     * The caller number callAction chooses by matching the destination country against the user's
     * numbers. Only auto_switched_number is saved to preferences.
     */
    String auto_switched_countryname = "", auto_switched_number = "", auto_switched_department = "";
    /**
     * Parsed from the "isCustomPlan" preference with Boolean.valueOf, so only "true" in any letter
     * case counts. A custom plan lets a call go ahead with zero credits.
     */
    Boolean iscustomplan = true;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. This is how the background sync thread gets its result back for
     * view work. Only messages whose what equals UPDATE_IMAGE are acted on.
     */
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_IMAGE) {
                try {
                    // Pushes the fresh scan into CommManager first, so later rebuilds in
                    // itemClicked that read getPhoneContactList_sms see the same data.
                    mCommManager.setPhoneContactList_sms(myPhoneContacts_sms);
                    mCommManager.setMyPhonrContacts_sms_v2(myPhonrContacts_sms_v2);
                    // After these assignments phoneList is the same list object as
                    // myPhoneContacts_sms. The two fresh lists created first are discarded.
                    phoneList = new ArrayList<>();
                    phoneList.clear();
                    phoneList = new ArrayList<>();
                    phoneList = myPhoneContacts_sms;
                    Log.e(TAG, "myPhoneContacts_sms_size " + myPhoneContacts_sms.size());
                    // The merged list is rebuilt only when the scan found at least one device
                    // contact. An empty scan leaves the current list and its account contacts on
                    // screen.
                    if (phoneList.size() > 0) {
                        callhippocontacts.clear();
                        for (int i = 0; i < phoneList.size(); i++) {
                            callhippocontacts.add(i, phoneList.get(i));
                        }
                        // Each account contact is inserted at index i, which pushes the device
                        // contacts behind it. For device [A,B] and account [X], the list becomes
                        // [A,B] and then [X,A,B]. The sort below sets the final order, so this
                        // order does not matter.
                        for (int i = 0; i < callhippolist.size(); i++) {
                            callhippocontacts.add(i, callhippolist.get(i));
                        }
                    }
                    Log.e(TAG, "set_adp_sync " + myPhoneContacts_sms.size());
                    try {
                        // Any exception from the comparator is swallowed, and the list is then
                        // shown in its merged, unsorted order.
                        Collections.sort(callhippocontacts, Contact.NameComparator);
                    } catch (Exception ignored) {
                    }
                    // A new adapter and layout manager replace the old ones, so any filter applied
                    // to the previous adapter no longer applies.
                    chPhoneListAdpt = new ChPhoneListAdpt(getActivity(), callhippocontacts);
                    chPhoneListAdpt.setData(callhippocontacts);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    cp_list.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
                    cp_list.setHasFixedSize(false);
                    cp_list.setLayoutManager(linearLayoutManager2);
                    cp_list.setAdapter(chPhoneListAdpt);
                    Log.e(TAG, "set_adp_sync_done");
                    try {
                        // Closes the spinner that sync_contacts(0) opened before it started the
                        // scan. It is wrapped because dismiss throws if no dialog exists.
                        showPopupProgressSpinner(false);
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    // On any failure the spinner is still dismissed, so the screen is not left
                    // blocked.
                    Log.e(TAG, "exception_sync " + e.getMessage());
                    try {
                        showPopupProgressSpinner(false);
                    } catch (Exception ignored) {
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context statically, because worker threads, the nested bottom
        // sheet and static helpers use context after this point.
        context = getActivity().getApplicationContext();
        Log.e(TAG, "Contact_fragment: onCreate");
        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        telephonyProvider = sharedPreferences.getString("telephonyprovider", "");
        try {
            // Only the exact strings "true" and "false" (in any letter case) change is_lp. Any
            // other stored value leaves the static flag as it was, which is false on first load.
            String is_lp_flag = sharedPreferences.getString("is_lp", "");
            if (is_lp_flag.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (is_lp_flag.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e(TAG, "is_lp_flag " + is_lp);

        } catch (Exception ignored) {
        }
        // Needed so onCreateOptionsMenu is called and the sync item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_contacts_v3, container, false);
        cp_list = (RecyclerView) rootView.findViewById(R.id.c_list);
        Log.e(TAG, "Contact_fragment: onCreateview");
        // Turns on hardware acceleration for the whole host window, not just this fragment's
        // views.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // CommManager is obtained as a shared instance with this fragment passed in. The register
        // call below makes itemClicked receive the contact-list status messages.
        mCommManager = CommManager.getInstance(getActivity().getApplicationContext(), this);
        // Keeps this fragment instance across configuration changes, so instance fields such as
        // the adapter and lists survive when the activity is recreated.
        setRetainInstance(true);

        loading = new Util(context);

        setHasOptionsMenu(true);

        try {
            mCommManager.setItemClickListener(this);
        } catch (Exception ignored) {
        }

        try {
            // Clears any digits the dialer screen left in "typed_number_dialer" whenever the
            // contact view is built.
            editor = sharedPreferences.edit();
            editor.putString("typed_number_dialer", "");
            editor.commit();
        } catch (Exception ignored) {
        }

        // The picker comes from this layout but is stored in a static field. Calls from the bottom
        // sheet therefore use whichever view was created last.
        ccp = (CountryCodePicker) rootView.findViewById(R.id.ccp_cf);

        // The provider and endpoint tables are read once here only to cache their row counts.
        // lp_calling and the bottom sheet read the rows again later.
        db_pro = new ProviderDatabase(getActivity().getApplicationContext());
        size_provider_db = db_pro.getAllProvider().size();
        Log.e("ContactsFragment_pro", "size_provider_db " + size_provider_db);
        db_endpoint = new EndpointDatabase(getActivity().getApplicationContext());
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e("ContactsFragment_pro", "size_endpoint_db " + size_endpoint_db);

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The user's own caller numbers. callAction uses them to pick a number for the destination
        // country, and UserNumberFragment uses them to list choices.
        userNumberslist = mCommManager.getUserNumberlist();

        Log.e(TAG, "onCreate: Called " + Constants.getUser_contact_id());
        extensionNumber = new ArrayList<>();
        subcontactNumbersArray_v2 = new ArrayList<>();

        // Create an instance for NetworkConnection Class
        internetConnection = new InternetConnectionManager(getActivity());

        // The search view belongs to DialerActivity and is fetched through a static getter.
        // Closing it here resets any query left over from a previous screen.
        searchView = DialerActivity.getsearchview();
        try {
            searchView.closeSearch();
        } catch (Exception ignored) {
        }
        // Create an Instance for Util Function in Login
        loginUtil = new Util(getActivity());

        // Assign the Object to the PhoneListAdapter Class
        phoneListadapter = new PhoneListAdapter(getActivity());

        // Assign the Object to the MirorelListAdapter Class
        mirorelListAdapter = new MirorelListAdapter(getActivity());

        addconntactContainer = (FrameLayout) rootView.findViewById(R.id.addContactContainer);
        // The floating button opens AddContactActivity. The button is disabled while startActivity
        // runs and re-enabled straight after, in the same click.
        btnFloatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.semi_transparent);
        btnFloatingActionButton.setIcon(R.drawable.ic_person_add_white_24dp);
        btnFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setEnabled(false);
                Intent addContact = new Intent(getActivity(), AddContactActivity.class);
                startActivity(addContact);
                view.setEnabled(true);
            }
        });

        // Starts empty so the null checks below have a list even if the CommManager call throws.
        callhippolist = new ArrayList<>();

        // A "creating" marker means the account list is still being built. The user sees a toast
        // once and the marker is set to "done", so the toast does not repeat.
        if (sharedPreferences.getString("contact_creat_status_mirorel", "").equals("creating")) {
            Log.e(TAG, "contact_creat_status_mirorel_creating");
            Toast.makeText(getContext(), "Loading contacts please wait for syncing.", Toast.LENGTH_LONG).show();
            editor = sharedPreferences.edit();
            editor.putString("contact_creat_status_mirorel", "done");
            editor.commit();
        }

        try {
            // If this throws, callhippolist stays as the empty list created above.
            callhippolist = mCommManager.getMirorelContacts();
        } catch (Exception e) {
            Log.e(TAG, "exp_chdata " + e.getMessage());
        }


        phoneList = new ArrayList<>();
        callhippocontacts = new ArrayList<>();

        try {
            // While the device list is still being created, phoneList stays empty for this pass
            // and only account contacts are shown. The marker is then set to "done".
            if (sharedPreferences.getString("contact_creat_status_phone", "").equals("creating")) {
                Log.e(TAG, "contact_creat_status_creating");
                Toast.makeText(getContext(), "Loading contacts please refresh to load more...", Toast.LENGTH_LONG).show();
                editor = sharedPreferences.edit();
                editor.putString("contact_creat_status_phone", "done");
                editor.commit();
            } else {
                // This copy is reused by the item-click rebuilds. The nested size call exists only
                // for logging.
                phoneList = mCommManager.getPhoneContactList_sms();
                try {
                    Log.e(TAG, "getting_phone_contact" + phoneList.size() + ":" + mCommManager.getPhoneContactList().size());
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getting_phone_contact_excep " + e.getMessage());
        }

        try {
            // Device contacts are copied in first. Account contacts are inserted ahead of them
            // next, and the sort makes that order irrelevant.
            if (phoneList != null && phoneList.size() > 0) {
                for (int i = 0; i < phoneList.size(); i++) {
                    callhippocontacts.add(i, phoneList.get(i));
                }
                Log.e(TAG, "phoneList_s " + phoneList.size());
            }
        } catch (Exception ignored) {
        }

        // A null account list is only logged. An empty one triggers a rebuild on a worker thread,
        // and the screen shows device contacts alone until CommManager reports back through
        // itemClicked.
        if (callhippolist != null) {
            if (callhippolist.size() > 0) {
                for (int i = 0; i < callhippolist.size(); i++) {
                    callhippocontacts.add(i, callhippolist.get(i));
                }
                Log.e(TAG, "callhippolist_s " + callhippolist.size());

            } else {
                try {
                    new Thread(new Runnable() {
                        public void run() {
                            mCommManager.CreateMirorelContactsList(3);
                        }
                    }).start();
                } catch (Exception ignored) {
                }
            }
        } else {
            Log.e(TAG, "callhippolist_null");
        }

        // Sorting uses Contact.NameComparator. If the comparator throws, the list stays in merge
        // order.
        try {
            Collections.sort(callhippocontacts, Contact.NameComparator);
        } catch (Exception ignored) {
        }
        Log.e(TAG, "set_adp " + callhippocontacts.size());
        // The adapter is given the same list object that handler1 and itemClicked later clear and
        // refill.
        chPhoneListAdpt = new ChPhoneListAdpt(getActivity(), callhippocontacts);
        chPhoneListAdpt.setData(callhippocontacts);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        cp_list.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
        cp_list.setHasFixedSize(false);
        cp_list.setLayoutManager(linearLayoutManager2);
        cp_list.setAdapter(chPhoneListAdpt);
        Log.e(TAG, "set_adp_done");

        // A "refreshlist" value of "true" is consumed once: it is set back to "false" before the
        // worker thread asks CommManager to rebuild the account list.
        try {
            String refreshlist = "";
            refreshlist = sharedPreferences.getString("refreshlist", "");
            if (refreshlist == null) {
                refreshlist = "";
            }

            if (refreshlist != null) {
                Log.e(TAG, "refreshinglist00 " + refreshlist);
                if (refreshlist.equalsIgnoreCase("true")) {
                    editor = sharedPreferences.edit();
                    editor.putString("refreshlist", "false");
                    editor.commit();
                    Log.e(TAG, "refreshinglist " + refreshlist);
                    new Thread(new Runnable() {
                        public void run() {
                            mCommManager.CreateMirorelContactsList(3);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {

        }

        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        // Typing filters the current adapter live and remembers the text. The
        // "Ch_Contact_done_add" rebuild uses it to filter its new adapter again.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hide the soft keyboard on submit
                try {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters whichever adapter is current when the text changes. If the adapter is
                // later replaced, the filter has to be applied again.
                chPhoneListAdpt.getFilter().filter(newText);
                search_text = newText;
                return false;
            }
        });


        try {
            // A drag flag of 0 turns off reordering. Swipes are accepted in both directions: right
            // means call, left means details.
            simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

                public static final float ALPHA_FULL = 1.0f;

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Returning false refuses every move, which matches the zero drag flag.
                    return false;
                }

                // Draws the swipe feedback by hand: an orange band over the exposed area, with a
                // "Call" or "Details" label made from a TextDrawable. Other action states fall
                // through to the default drawing.
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                        boolean isCurrentlyActive) {

                    ArrayList<Contact> arrayList = chPhoneListAdpt.getContacts();

                    // In the swipe state, super.onChildDraw is not called, so the translation and
                    // alpha set below are the only movement applied to the row.
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        int index = viewHolder.getAdapterPosition();
                        Paint p = new Paint();
                        Bitmap icon;
                        // The font is loaded from assets again on every draw frame during a swipe.
                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanovasoft_medium.ttf");
                        // A positive dX is a swipe to the right, which reveals the "Call" label on
                        // the left.
                        if (dX > 0) {

                            p.setARGB(255, 255, 102, 0);
                            // The band runs from the item's left edge to x = dX, covering the part
                            // of the row the swipe has uncovered.
                            c.drawRect((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom(), p);
                            TextDrawable drawable2 = TextDrawable.builder()
                                    .beginConfig().textColor(Color.WHITE)
                                    .useFont(tf)
                                    .fontSize(40) /* size in px */
                                    .bold()
                                    .endConfig()
                                    .buildRect("Call", 0);
                            icon = drawableToBitmap(drawable2);
                            // The label sits 16dp from the left and is centred vertically. For a
                            // row from top 200 to bottom 360 with a 60px label, y = 200 + (160 -
                            // 60) / 2 = 250.
                            c.drawBitmap(icon, (float) itemView.getLeft() + convertDpToPx(16), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - (float) icon.getHeight()) / 2, p);
                        } else {
                            // A negative dX is a swipe to the left. The band runs from right + dX
                            // to the right edge, and the "Details" label is right-aligned.
                            p.setARGB(255, 255, 102, 0);
                            c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), p);
                            TextDrawable drawable1 = TextDrawable.builder()
                                    .beginConfig().textColor(Color.WHITE)
                                    .useFont(tf)
                                    .fontSize(40) /* size in px */
                                    .bold()
                                    .endConfig()
                                    .buildRect("Details", 0);
                            icon = drawableToBitmap(drawable1);
                            // Right-aligned with a 16dp inset: x = right - inset - label width,
                            // with the same vertical centring as the "Call" label.
                            c.drawBitmap(icon, (float) itemView.getRight() - convertDpToPx(16) - icon.getWidth(), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2, p);

                        }
                        // The row fades as it travels. With an item width of 1080 and dX = 270,
                        // alpha = 1 - 270/1080 = 0.75, and it reaches 0 at a full-width swipe.
                        final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                        viewHolder.itemView.setAlpha(alpha);
                        viewHolder.itemView.setTranslationX(dX);
                    } else {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                }


                // Converts using the screen's horizontal dpi divided by DENSITY_DEFAULT (160).
                // With an xdpi of 320, 16dp becomes 32px.
                private int convertDpToPx(int dp) {
                    return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
                }


                // Runs once a swipe passes the threshold. It takes the first phone number from the
                // contact's stored number string, then opens details or goes through the credit
                // and purchase checks before calling.
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    ArrayList<Contact> arrayList = null;
                    String phnumber = "";
                    int index = 0;
                    try {
                        index = viewHolder.getAdapterPosition();
                        arrayList = chPhoneListAdpt.getContacts();
                        // Contact numbers are stored as a list string such as "[+1 (555) 010-0100,
                        // 555 0101]", the format built by sync_contacts. The brackets become
                        // spaces, and the part before the first comma is kept.
                        String sidaa = arrayList.get(index).getPhonenumber();
                        sidaa = sidaa.replace("[", " ");
                        sidaa = sidaa.replace("]", " ");
                        String[] parts = sidaa.split(",");
                        // Removes whitespace and Unicode punctuation. A plus sign is a math
                        // symbol, not punctuation, so it survives: " +1 (555) 010-0100 " becomes
                        // "+15550100100". On any exception phnumber stays empty.
                        sidaa = parts[0].replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("\u2014", "");
                        phnumber = sidaa;
                    } catch (Exception ignored) {
                    }

                    // 4 is ItemTouchHelper.LEFT, so a left swipe opens the details screen.
                    if (direction == 4) {
                        try {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("swipe_at", "///////////////////////////");
                            mFirebaseAnalytics.logEvent("ch_swipe", bundle);
                        } catch (Exception ignored) {
                        }


                        // Passes the contact's fields to Contact_details, along with the list
                        // position as a string so the details screen can refer back to the row.
                        try {
                            Intent i = new Intent(getActivity(), Contact_details.class);
                            i.putExtra("contact_id", arrayList.get(index).getContactId());
                            i.putExtra("user_id", arrayList.get(index).getUserid());
                            i.putExtra("contact_name", arrayList.get(index).getName());
                            i.putExtra("contact_number", arrayList.get(index).getPhonenumber());
                            i.putExtra("contact_company", arrayList.get(index).getCompany());
                            i.putExtra("contact_email", arrayList.get(index).getEmail());
                            i.putExtra("contact_thread_position", String.valueOf(index));

                            // A contact with an empty user id is treated as a device contact, and
                            // any other as an account contact.
                            if (arrayList.get(index).getUserid().length() < 1) {
                                i.putExtra("contact_type", "device_contact");
                            } else {
                                i.putExtra("contact_type", "device_mirorel");
                            }
                            // notifyItemChanged rebinds the swiped row so it returns to the list
                            // before the new screen slides in.
                            item_position = index;
                            chPhoneListAdpt.notifyItemChanged(index);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.anim_slide_in_left_fast, R.anim.nothing_fast);
                        } catch (Exception e) {

                        }
                    } else if (direction == 8) {
                        try {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("swipe_at", "contact_call");
                            mFirebaseAnalytics.logEvent("ch_swipe", bundle);
                        } catch (Exception ignored) {
                        }

                        try {
                            item_position = index;
                            // When no credit value has been stored, the default of 1 counts as
                            // having credit.
                            Float availableCredits = sharedPreferences.getFloat("available_credits", 1);
                            iscustomplan = Boolean.valueOf(sharedPreferences.getString("isCustomPlan", ""));
                            Log.e(TAG, "iscustomplan----> " + iscustomplan);
                            Log.e(TAG, "" + availableCredits);
                            // If the purchase flag has never been stored, it defaults to true, so
                            // only an explicit false stops the call.
                            Boolean Usernumber_pu = sharedPreferences.getBoolean("usernumber_purchased", true);
                            // Without a purchased number, the user is told to buy one. With
                            // credits above zero or a custom plan, callAction runs. Otherwise the
                            // user is asked to add credits. Every refusal redraws the swiped row.
                            if (!Usernumber_pu) {
                                Toast.makeText(getContext(), "Please purchase a number from the dashboard to start using the services", Toast.LENGTH_LONG).show();
                                chPhoneListAdpt.notifyItemChanged(item_position);
                            } else if (availableCredits > 0 || iscustomplan) {

                                if (Usernumber_pu) {
                                    callAction(phnumber, index);
                                } else {
                                    Toast.makeText(getContext(), "Please purchase a number from the dashboard to start using the services", Toast.LENGTH_LONG).show();
                                    chPhoneListAdpt.notifyItemChanged(item_position);
                                }
                            } else {

                                try {
                                    Toast.makeText(getContext(), "Please add credits to your account", Toast.LENGTH_SHORT).show();
                                } catch (Exception ee) {

                                }
                                chPhoneListAdpt.notifyItemChanged(item_position);
                            }

                        } catch (Exception e) {

                        }
                    }
                }
            };

        } catch (Exception ignored) {
        }

        // Attaching the helper makes the callback above receive swipes on cp_list. If building the
        // callback failed, this throws and swiping stays off.
        try {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(cp_list);
        } catch (Exception ignored) {
        }


        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by CommManager with a status string, possibly from a worker thread, so all list and
     * view changes are moved onto the UI thread. Each message is matched on its own, ignoring
     * letter case. Unknown messages do nothing.
     */
    @Override
    public void itemClicked(final String message) {
        try {
            // If the fragment is no longer attached, getActivity() is null. The resulting
            // exception is caught below and logged.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "runOnUiThread " + message);
                    // The device list has been rebuilt. The merged list is refilled from the kept
                    // account contacts plus the fresh device list from CommManager, then sorted
                    // and given a new adapter.
                    if (message.equalsIgnoreCase("Contact_done")) {

                        try {
                            if (phoneList != null) {
                                phoneList.clear();
                            }
                        } catch (Exception ignored) {
                        }

                        phoneList = new ArrayList<>();
                        phoneList = mCommManager.getPhoneContactList_sms();

                        // Clearing in place matters because the adapter built in onCreateView
                        // holds this same list object.
                        callhippocontacts.clear();
                        if (callhippolist != null) {
                            callhippocontacts.addAll(callhippolist);
                        }
                        if (phoneList.size() > 0) {
                            for (int i = 0; i < phoneList.size(); i++) {
                                callhippocontacts.add(i, phoneList.get(i));
                            }
                        }

                        try {
                            Collections.sort(callhippocontacts, Contact.NameComparator);
                        } catch (Exception ignored) {
                        }


                        chPhoneListAdpt = new ChPhoneListAdpt(getActivity(), callhippocontacts);
                        chPhoneListAdpt.setData(callhippocontacts);
                        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        cp_list.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
                        cp_list.setHasFixedSize(false);
                        cp_list.setLayoutManager(linearLayoutManager2);
                        cp_list.setAdapter(chPhoneListAdpt);
                        Log.e(TAG, "set_adp_done");
                    }
                    // The account list has been rebuilt. A fresh account list is fetched, device
                    // contacts come from CommManager's cache, and phoneList is emptied.
                    if (message.equalsIgnoreCase("Ch_Contact_done")) {

                        if (callhippolist != null) {
                            callhippolist.clear();
                        }
                        callhippolist = new ArrayList<>();
                        callhippolist = mCommManager.getMirorelContacts();
                        callhippocontacts.clear();
                        ArrayList<Contact> phoneContacts = mCommManager.getPhoneContactList_sms();
                        if (phoneContacts != null) {
                            callhippocontacts.addAll(phoneContacts);
                        }
                        if (phoneList != null && phoneList.size() > 0) {
                            phoneList.clear();
                        }
                        // Account contacts are inserted ahead of the device contacts. The sort
                        // that follows sets the final order.
                        if (callhippolist.size() > 0) {
                            for (int i = 0; i < callhippolist.size(); i++) {
                                callhippocontacts.add(i, callhippolist.get(i));
                            }
                        }
                        try {
                            Collections.sort(callhippocontacts, Contact.NameComparator);
                        } catch (Exception ignored) {
                        }
                        chPhoneListAdpt = new ChPhoneListAdpt(getActivity(), callhippocontacts);
                        chPhoneListAdpt.setData(callhippocontacts);
                        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        cp_list.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
                        cp_list.setHasFixedSize(false);
                        cp_list.setLayoutManager(linearLayoutManager2);
                        cp_list.setAdapter(chPhoneListAdpt);
                        Log.e(TAG, "set_adp3_done");
                    }

                    // A contact was added. Account contacts come first and device contacts are
                    // inserted ahead of them. When the account list is null, the merged list is
                    // left as it was.
                    if (message.equalsIgnoreCase("Ch_Contact_done_add")) {

                        if (callhippolist != null) {
                            callhippolist.clear();
                        }
                        callhippolist = new ArrayList<>();
                        callhippolist = mCommManager.getMirorelContacts();
                        phoneList = mCommManager.getPhoneContactList_sms();
                        if (callhippolist != null) {
                            callhippocontacts.clear();
                            for (int i = 0; i < callhippolist.size(); i++) {
                                callhippocontacts.add(i, callhippolist.get(i));
                            }

                            if (phoneList != null && phoneList.size() > 0) {
                                for (int i = 0; i < phoneList.size(); i++) {
                                    callhippocontacts.add(i, phoneList.get(i));
                                }
                            }
                        }

                        Log.e(TAG, "set_adp_add " + callhippolist.size());
                        try {
                            Collections.sort(callhippocontacts, Contact.NameComparator);
                        } catch (Exception ignored) {
                        }
                        chPhoneListAdpt = new ChPhoneListAdpt(getActivity(), callhippocontacts);
                        chPhoneListAdpt.setData(callhippocontacts);
                        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        cp_list.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
                        cp_list.setHasFixedSize(false);
                        cp_list.setLayoutManager(linearLayoutManager2);
                        cp_list.setAdapter(chPhoneListAdpt);
                        chPhoneListAdpt.notifyDataSetChanged();
                        Log.e(TAG, "set_adp_add_done");

                        // When the search bar is open with text, the same query is applied to the
                        // new adapter so the visible rows still match what the user typed.
                        try {
                            Log.e(TAG, "sbar_status " + searchView.isSearchOpen() + ":" + search_text);
                            if (searchView.isSearchOpen() && !search_text.equalsIgnoreCase("")) {
                                chPhoneListAdpt.getFilter().filter(search_text);
                            }
                        } catch (Exception ignored) {
                        }


                    }


                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception_runOnUiThread " + e.getMessage());
        }
    }

    /**
     * Turns any Drawable into a Bitmap so it can be drawn on the swipe canvas. A BitmapDrawable
     * gives back its own bitmap, and anything else is drawn into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // A drawable that reports no positive intrinsic size is drawn at 180 by 150 pixels.
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 180; // Set Default size
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 150; // Set Default size

        // Every call allocates a fresh ARGB_8888 bitmap. At the default size that is 180 × 150 × 4
        // = 108,000 bytes, and onChildDraw calls this on each swipe frame.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Online, with the "addcontact" flag set to "true", this rebuilds the account list on the
     * calling thread. It then replaces the static merged list with account contacts only and hands
     * it to mirorelListAdapter, not to the adapter shown in cp_list.
     */
    public void getNameEmailDetails() {

        boolean status = internetConnection.isConnectingToInternet();

        // Check Device having Internet Connection or Not
        if (status) {
            String is_addcontact = sharedPreferences.getString("addcontact", "");
            if (is_addcontact.equals("true")) {
                mCommManager.CreateMirorelContactsList(1);
                callhippocontacts = new ArrayList<>();
                callhippocontacts = mCommManager.getMirorelContacts();
                Collections.sort(callhippocontacts, Contact.NameComparator);
                mirorelListAdapter.setData(callhippocontacts);
                Log.e(TAG, "getNameEmailDetails: set the number into EditUserFragment ");
                Log.e(TAG, "getNameEmailDetails: remove the number into EditUserFragment");
            }

        }

    }

    /**
     * Logs the endpoint in again through CommManager using the username, password and token saved
     * in preferences. callAction calls it when the login status check fails.
     */
    public static void startplivoLoginAgain() {

        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        String token = sharedPreferences.getString("token", "");

        mCommManager.loginEndpoint_v2(username, password, token);
    }

    /**
     * Maps the two-letter country code "in" to "91". Every other code, including "IN" in capitals,
     * gives "0".
     */
    public String getNotAllowCountryCode(String country) {
        if (country.equals("in")) {
            return "91";
        }
        return "0";
    }

    /**
     * Shows the caution_dialog layout with a fixed title and message. The button only dismisses
     * it. callAction uses it when the number's first two digits match isIndia.
     */
    public void IndiaCallingErrorDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.caution_dialog, null);
        TextView textTitle = (TextView) dialogLayout.findViewById(R.id.ctextTitleError);
        TextView textError = (TextView) dialogLayout.findViewById(R.id.ctextError);
        Button btnError = (Button) dialogLayout.findViewById(R.id.cbtnErrorOk);

        alertDialog.setView(dialogLayout);

        textTitle.setText("CAUTION !");
        textError.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like VoiceApp. However, there is no restrictions on calling to other countries.");


        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Acts on handoff flags that other screens leave in preferences. An added contact triggers a
     * rebuild on a worker thread, and a deleted contact is removed from the adapter at once and
     * then rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();

        // load_contacts checks the flag again on its worker thread and clears it only after the
        // rebuild.
        String addcontact = sharedPreferences.getString("addcontact", "");
        if (addcontact.equals("true")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load_contacts();
                }
            }).start();
        }

        try {
            // "del_pos" must hold an integer. If it is empty or not a number, parseInt throws, and
            // the catch skips both the removal and the rebuild.
            String del_contact = sharedPreferences.getString("del_contact", "");
            if (del_contact.equals("true")) {
                String item_pos = sharedPreferences.getString("del_pos", "");
                // Removing the row from the adapter first gives immediate feedback, while the
                // account list is rebuilt in the background.
                int tar_pos = Integer.parseInt(item_pos);
                chPhoneListAdpt.remove_contact(tar_pos);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mCommManager.CreateMirorelContactsList(4);
                        Log.e(TAG, "del_contact_true");
                    }
                }).start();
                Log.e(TAG, "del_contact_true");
            }
        } catch (Exception e) {

        }

        Log.e(TAG, "onResume: Called");
        Log.e(TAG, "item Position " + item_position);
    }

    /**
     * Runs on a worker thread from onResume. The rebuild runs synchronously here, and only after
     * it finishes are all add and delete handoff keys reset. Offline, the keys are left for onStop
     * to clear.
     */
    private void load_contacts() {
        boolean status = internetConnection.isConnectingToInternet();

        // Check Device having Internet Connection or Not
        if (status) {
            String addcontact = sharedPreferences.getString("addcontact", "");
            if (addcontact.equals("true")) {
                Log.e(TAG, "load_data ");
                mCommManager.CreateMirorelContactsList(3);
                // Clearing these keys stops the same add or delete from being processed on the
                // next onResume.
                editor = sharedPreferences.edit();
                editor.putString("addcontact", "false");
                editor.putString("addcontactName", "");
                editor.putString("addcontactNumber", "");
                editor.putString("addcontactEmail", "");
                editor.putString("addcontactCompany", "");
                editor.putString("contactID", "");
                editor.putString("del_contact", "false");
                editor.putString("del_pos", "");
                editor.commit();
            }
        }
    }

    /**
     * Resets every add and delete handoff key whenever the fragment stops. A pending add that was
     * skipped because the device was offline is dropped here.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: Called");
        Log.e(TAG, "onstop: EditecUser Fragment Destroy");

        editor = sharedPreferences.edit();
        editor.putString("addcontact", "false");
        editor.putString("addcontactName", "");
        editor.putString("addcontactNumber", "");
        editor.putString("addcontactEmail", "");
        editor.putString("addcontactCompany", "");
        editor.putString("contactID", "");
        editor.putString("del_contact", "false");
        editor.putString("del_pos", "");
        editor.commit();
    }

    /**
     * Resetting search_text stops a later rebuild from applying a query from a previous instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        search_text = "";
        Log.e(TAG, "onDestroy: Called");
    }

    /**
     * Keeps a reference to the sync item after inflating the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_sync_contact, menu);
        menu_sync = menu.findItem(R.id.action_sync_contact);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The sync item logs an analytics event and starts a full rescan that updates the list through
     * handler1. True is returned for every item, so every selection counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sync_contact) {
            Log.e(TAG, "menu_sync_click");
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("sync_contacts", bundle);
            } catch (Exception ignored) {
            }

            sync_contacts(0);
        }

        return true;
    }

    /**
     * true creates a new ProgressDialog in the dialog field. false dismisses the last one and
     * throws if none was ever shown, which is why every caller wraps it.
     */
    public void showPopupProgressSpinner(Boolean isShow) {
        // Create a progressdialog
        if (isShow) {
            // show() is created non-cancelable, and the next line makes it cancelable, so the user
            // can dismiss it with back.
            dialog = ProgressDialog.show(getActivity(), "Please wait", "updating contacts..", true, false);
            dialog.setCancelable(true);
            dialog.show();
        } else if (!isShow) {
            dialog.dismiss();
        }
    }

    /**
     * Requests READ_CONTACTS and WRITE_CONTACTS together when either is missing. It returns true
     * only when both are already granted, so a caller that gets false must wait and try again.
     */
    private boolean askPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();

        // addPermission returns false only for a missing permission that needs no rationale. That
        // fills permissionsNeeded, which only decides which of two identical request calls runs.
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("Read Contacts");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS))
            permissionsNeeded.add("write Contacts");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                ActivityCompat.requestPermissions(getActivity(),
                        permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }

            ActivityCompat.requestPermissions(getActivity(),
                    permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false when it is missing and
     * the system says no rationale is needed, and true otherwise, including when it is already
     * granted.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {

            permissionsList.add(permission);

            // shouldShowRequestPermissionRationale is false on a first request and after the user
            // chose not to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;

        }
        return true;
    }

    /**
     * Collects the results for the contacts request code into a map that starts with both
     * permissions marked granted, so a permission missing from the result arrays counts as
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {

                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                    Map<String, Integer> perms = new HashMap<>();

                    perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);

                    // Results are paired by index, so permissions[i] gets grantResults[i].
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Even when both are granted nothing further happens here, so the user has to
                    // tap sync again to scan.
                    if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                break;
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Entry point for calls from a swipe. Numbers shorter than 6 characters are treated as
     * internal extensions and dialled directly through Twilio. Longer numbers get a caller number
     * chosen by country, pass several checks, and end in the UserNumberFragment bottom sheet or in
     * lp_calling.
     */
    public void callAction(String phonenumber, int position) {
        chPhoneListAdpt.notifyItemChanged(position);
        Log.e(TAG, "Call Action" + phonenumber);
        String ext_plan = sharedPreferences.getString("extensionplan", "");
        Log.e(TAG, "ext_plan " + ext_plan);
        // The length is taken after onSwiped's cleanup. For example, "101" is an extension and
        // "+15550100100" is an external number.
        int numberLength = phonenumber.length();
        if (numberLength < 6) {
            // An extension plan stored as "false" blocks internal calls. Any other value,
            // including an empty one, lets them through. When audio permission is not accepted,
            // this branch does nothing further.
            if (ext_plan.equalsIgnoreCase("false")) {
                Toast.makeText(getContext(), "Internal team calling is not available in your plan Please Upgrade your plan", Toast.LENGTH_SHORT).show();
            } else {

                if (DialerActivity.isAudioPermissionAccept()) {
                    if (DialerActivity.isAudioPermissionGranted()) {
                        if (internetConnection.isConnectingToInternet()) {

                            String input_number;
                            String ownExtensionnumber;


                            // Spaces and plus signs are removed so the number compares equal to
                            // stored extensions: "+10 1" becomes "101".
                            input_number = phonenumber.replace(" ", "").replace("+", "");
                            Log.e(TAG, "input_number " + input_number);
                            last_call_ext = "true";
                            editor = sharedPreferences.edit();
                            editor.putString("last_dial_num_ext", input_number);
                            editor.putString("last_call_ext", last_call_ext);
                            editor.putString("warm_trans_ext", "false");
                            editor.commit();

                            Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                            Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));


                            // If the preference is empty, Gson returns null, and the check below
                            // swaps in an empty list. The lookup then finds no match and the user
                            // is told the extension is not valid.
                            extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
                            }.getType());
                            if (extensionNumber == null)
                                extensionNumber = new ArrayList<>();
                            ownExtensionnumber = sharedPreferences.getString("ownextensionNumber", "");
                            Log.e(TAG, "ownExtensionnumber " + ownExtensionnumber);
                            boolean matched = false;
                            String ext_num = "";
                            String dialer_user_name = "";
                            // Dialling your own extension is refused before any lookup. Otherwise
                            // the first ActiveSubUsers entry with the same extension supplies the
                            // web identity and display name.
                            if (!input_number.equalsIgnoreCase(ownExtensionnumber)) {
                                for (ActiveSubUsers itr_extension : extensionNumber) {

                                    String extn = itr_extension.getExtensionNumber();
                                    if (input_number.equals(extn)) {
                                        ext_num = itr_extension.getWebIdentity();
                                        dialer_user_name = itr_extension.getFullName();
                                        Log.e(TAG, "extenssssssssssssss01 " + extn);
                                        matched = true;
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(getContext(), " You can't dial own extension number ", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An extension not present in the list ends the call attempt with a
                            // toast.
                            if (!matched) {
                                Toast.makeText(getContext(), "please enter valid extension number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.e(TAG, "webIdentity " + ext_num);
                            // The picker's current country is recorded as "lastdial_cc". The
                            // extension's web identity goes in as "tonumber" and the caller's full
                            // name as "logfromname_ext".
                            String numberwithcode = ccp.getSelectedCountryCode();
                            String shortname = ccp.getSelectedCountryNameCode();

                            editor = sharedPreferences.edit();
                            editor.putString("logfromname_ext", dialer_user_name);
                            editor.putString("lastdial_cc", numberwithcode);
                            editor.putString("tonumber", ext_num);
                            editor.putString("is_tw_calling", "true");
                            editor.commit();

                            // Selects the same country the picker already had, so the selection
                            // stays unchanged.
                            ccp.setCountryForNameCode(shortname);
                            Log.e(TAG_twilio, "is_valid_number_code " + numberwithcode);

                            Log.e(TAG_twilio, "is_valid_number " + is_valid);
                            Log.e(TAG_twilio, "outgong_number:" + ext_num + "from:" + sharedPreferences.getString("fromnumber", ""));

                            // A leading plus sign on the web identity is dropped before it becomes
                            // the "To" parameter.
                            if (ext_num.charAt(0) == '+') {
                                ext_num = ext_num.replace("+", "");
                            }
                            // Custom parameters sent with the Twilio connect request. Note the
                            // spaces inside the extension-call key; the server receives that exact
                            // string.
                            Map<String, String> x = new HashMap<>();
                            x.put("To", ext_num);
                            x.put("X-PH-Fromnumber", "");
                            x.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                            x.put("X-PH-Devicetype", "android");
                            x.put("X-PH-Networkstrength", "");
                            x.put(" X-PH-EXTENSIONCALL ", "true");
                            x.put("provider", "twilio");

                            // Map.put returns the earlier value, so these log lines print what was
                            // stored before. They also overwrite "X-PH-Fromnumber" with the saved
                            // "fromnumber", and that is the value sent.
                            Log.e(TAG, "x_ph_from " + x.put("X-PH-Fromnumber", sharedPreferences.getString("fromnumber", "")));
                            Log.e(TAG, "x_ph_userid " + x.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                            Log.e(TAG, "x_ph_devictype " + x.put("X-PH-Devicetype", "android"));
                            Log.e(TAG, "x_ph_network" + x.put("X-PH-Networkstrength", ""));
                            Log.e(TAG, "x_ph_ext " + x.put(" X-PH-EXTENSIONCALL ", "true"));
                            Log.e(TAG, "x_ph_provider " + x.put("provider", "twilio"));

                            // Connects with the stored Twilio access token. Call events go to the
                            // listener that LinphoneService provides, and the call is kept in
                            // activeCall.
                            String token = sharedPreferences.getString("twilio_access_token", "");
                            ConnectOptions connectOptions = new ConnectOptions.Builder(token)
                                    .params(x)
                                    .build();
                            activeCall = Voice.connect(context, connectOptions, LinphoneService.getInstance().listener());

                        } else {
                            Toast.makeText(getContext(), "Sorry! Due to slow internet connection. You can't make a call.", Toast.LENGTH_SHORT).show();
                            chPhoneListAdpt.notifyItemChanged(position);
                        }
                    } else {
                        DialerActivity.requestAudio();
                        chPhoneListAdpt.notifyItemChanged(position);
                    }
                }

            }
        } else {
            try {
                // setFullNumber lets the picker detect the destination's country from its dialling
                // code. That country name then chooses which of the user's own numbers to call
                // from.
                ccp.setFullNumber(phonenumber);
                Log.e(TAG, "to_number_cname:" + ccp.getSelectedCountryName());
                cname = ccp.getSelectedCountryName();

                // The first user number in the same country wins and ends the loop. Each mismatch
                // before it stores entry 0 as a fallback. With numbers [US, UK] and a UK
                // destination, US is stored first and UK replaces it. With no match, entry 0
                // remains.
                for (int i = 0; i < userNumberslist.size(); i++) {
                    if (cname.equalsIgnoreCase(userNumberslist.get(i).getCountryName())) {
                        auto_switched_countryname = userNumberslist.get(i).getCountryName();
                        auto_switched_number = userNumberslist.get(i).getPhonenumber();
                        auto_switched_department = userNumberslist.get(i).getContactname();

                        editor = sharedPreferences.edit();
                        editor.putString("auto_switched_number_contact", auto_switched_number);
                        editor.commit();

                        Log.e(TAG, "to_number_cname_selected:" + auto_switched_countryname + ":" + auto_switched_number + ":" + auto_switched_department);
                        break;
                    } else {
                        auto_switched_countryname = userNumberslist.get(0).getCountryName();
                        auto_switched_number = userNumberslist.get(0).getPhonenumber();
                        auto_switched_department = userNumberslist.get(0).getContactname();

                        editor = sharedPreferences.edit();
                        editor.putString("auto_switched_number_contact", auto_switched_number);
                        editor.commit();

                        Log.e(TAG, "to_number_cname_selected:" + auto_switched_countryname + ":" + auto_switched_number + ":" + auto_switched_department);
                    }
                }
            } catch (Exception e) {

            }


            // A null list skips the rest silently. An empty list shows a toast and stops.
            if (userNumberslist != null) {
                if (userNumberslist.size() < 1) {
                    Log.e(TAG, "user_numbers0");
                    Toast.makeText(context, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                } else {

                    // Both audio checks must pass. If either fails, DialerActivity asks for audio
                    // access and the swiped row is redrawn.
                    if (DialerActivity.isAudioPermissionAccept()) {
                        if (DialerActivity.isAudioPermissionGranted()) {
                            if (internetConnection.isConnectingToInternet()) {

                                // Unless is_lp is set, the call goes through the endpoint login
                                // path, the number checks and the bottom sheet.
                                if (!is_lp) {

                                    // With a usable login status the number is checked and
                                    // dialled. Otherwise the endpoint is logged in again, the row
                                    // is redrawn and the attempt ends with an analytics event.
                                    if (!(mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed")) {
                                        String sidaa = phonenumber;

                                        // The same cleanup as in onSwiped, which keeps a leading
                                        // plus. Anything shorter than 4 characters afterwards is
                                        // refused.
                                        sidaa = sidaa.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("\u2014", "");
                                        Log.e(TAG, "onClick: " + sidaa);
                                        Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());
                                        if (sidaa.length() < 4) {
                                            Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                            chPhoneListAdpt.notifyItemChanged(position);
                                        } else {
                                            try {
                                                // A number without a plus gets the last dialled
                                                // country code put in front. With "lastdial_cc" set
                                                // to "44", "5550100" becomes "445550100".
                                                if (sidaa.charAt(0) != '+') {
                                                    sidaa = sharedPreferences.getString("lastdial_cc", "") + sidaa;
                                                }
                                            } catch (Exception e) {

                                            }

                                            Log.e(TAG, "contact_number_length:" + sidaa.length());
                                            try {
                                                // Validation only warns. An invalid result shows a
                                                // toast, but dialling continues.
                                                Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), sidaa));
                                                if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), sidaa)) {
                                                    Toast.makeText(getContext(), "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception ignored) {
                                            }


                                            // The plus is removed here, so the India and
                                            // block-list checks compare plain leading digits.
                                            if (sidaa.substring(0, 1).equals("+")) {
                                                sidaa = sidaa.substring(1);

                                                Log.e(TAG, "onCreate: Number" + sidaa);
                                            } else {
                                                Log.e(TAG, "onCreate: Number" + sidaa);
                                            }
                                            Log.e(TAG, "isindia " + isIndia);
                                            // Blocks the call when the first two digits equal
                                            // isIndia. For example, with isIndia "91",
                                            // "919876543210" shows the caution dialog. While
                                            // isIndia is "" or "0", no two-digit prefix matches.
                                            if (sidaa.substring(0, 2).equals(isIndia)) {
                                                try {
                                                    IndiaCallingErrorDialog();
                                                } catch (Exception e) {
                                                    try {
                                                        Toast.makeText(getContext(), "As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like VoiceApp. However, there is no restrictions on calling to other countries.", Toast.LENGTH_LONG).show();
                                                    } catch (Exception e1) {

                                                    }
                                                }
                                                chPhoneListAdpt.notifyItemChanged(position);
                                            } else {
                                                // The blocked prefixes are stored in TinyDB under
                                                // "tdb_outcallcountry". With a list present, each
                                                // entry is compared against the start of the number.
                                                // Without one, the call proceeds directly.
                                                outcallcountries = new ArrayList<>();
                                                TinyDB tinyDB = new TinyDB(getContext().getApplicationContext());
                                                outcallcountries = tinyDB.getListString("tdb_outcallcountry");
                                                if (outcallcountries != null) {
                                                    int lengthList = outcallcountries.size();
                                                    Log.e(TAG, "onClick: " + lengthList);
                                                    Boolean isAllowed = true;

                                                    // Any matching blocked prefix disallows the call
                                                    for (int x = 0; x < lengthList; x++) {
                                                        // Each blocked prefix is compared with the same
                                                        // number of leading digits. A "44" entry blocks
                                                        // "445550100", and a "1" entry blocks any number
                                                        // starting with 1.
                                                        String prefix = sidaa.substring(0, outcallcountries.get(x).length());
                                                        Log.e(TAG, "ToNumber Prefix: " + prefix + " equals to " + outcallcountries.get(x));
                                                        if (prefix.equals(outcallcountries.get(x))) {
                                                            isAllowed = false;
                                                        }
                                                    }

                                                    // An allowed number opens the caller-number bottom
                                                    // sheet with the cleaned number and the row
                                                    // position. The actual dial happens when the user
                                                    // picks a number there.
                                                    if (isAllowed) {
                                                        Contact_Fragment_v3.UserNumberFragment bottomSheetFragment = new Contact_Fragment_v3.UserNumberFragment();
                                                        Bundle args = new Bundle();
                                                        args.putString("user_callingnumber", sidaa);
                                                        args.putInt("Position", position);
                                                        bottomSheetFragment.setArguments(args);
                                                        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheet");
                                                        Log.e(TAG, "onClick: It is not from India");
                                                        chPhoneListAdpt.notifyItemChanged(position);
                                                    } else {
                                                        OutcallCountryBlockErrorDialog();
                                                        chPhoneListAdpt.notifyItemChanged(position);
                                                    }
                                                    Log.e(TAG, "onClick: " + isAllowed);
                                                } else {
                                                    // With no stored block list, every number that
                                                    // reaches this point gets the bottom sheet.
                                                    Contact_Fragment_v3.UserNumberFragment bottomSheetFragment = new Contact_Fragment_v3.UserNumberFragment();
                                                    Bundle args = new Bundle();
                                                    args.putString("user_callingnumber", sidaa);
                                                    args.putInt("Position", position);
                                                    bottomSheetFragment.setArguments(args);
                                                    bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheet");
                                                    Log.e(TAG, "onClick: It is not from India");
                                                    chPhoneListAdpt.notifyItemChanged(position);
                                                }
                                            }
                                        }
                                    } else {
                                        // A missing or failed login status leads to a fresh
                                        // endpoint login. The user has to swipe again once it
                                        // succeeds.
                                        startplivoLoginAgain();
                                        chPhoneListAdpt.notifyItemChanged(position);
                                        try {
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("call_at", "contacts");
                                            mFirebaseAnalytics.logEvent("ch_call", bundle);
                                        } catch (Exception ignored) {
                                        }
                                    }

                                } else {
                                    // With is_lp set, the raw number from the swipe goes to
                                    // lp_calling without the checks above.
                                    lp_calling(phonenumber, position);
                                }
                            } else {
                                // Offline, this path only redraws the row, with no message.
                                chPhoneListAdpt.notifyItemChanged(position);
                            }

                            try {
                                // Runs a logging task one second later on a new Handler bound to
                                // the current thread's looper.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                Log.e(TAG, "call_button_enable");
                                            }
                                        },
                                        1000);
                            } catch (Exception ignored) {

                            }
                        } else {
                            DialerActivity.requestAudio();
                            chPhoneListAdpt.notifyItemChanged(position);
                        }
                    } else {
                        DialerActivity.requestAudio();
                        chPhoneListAdpt.notifyItemChanged(position);
                    }

                }
            }
        }



    }

    /**
     * Same caution layout as the India dialog, with a restriction message. callAction shows it
     * when a blocked prefix matches.
     */
    public void OutcallCountryBlockErrorDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.caution_dialog, null);
        TextView textTitle = (TextView) dialogLayout.findViewById(R.id.ctextTitleError);
        TextView textError = (TextView) dialogLayout.findViewById(R.id.ctextError);
        Button btnError = (Button) dialogLayout.findViewById(R.id.cbtnErrorOk);

        alertDialog.setView(dialogLayout);

        textTitle.setText("CAUTION !");
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        textError.setText("Calls to this country are restricted. ");

        // Display Alert Dialog
        alertDialog.show();
    }

    /**
     * Asks the network-info service for the device's country without blocking. "India" in any
     * letter case sets isIndia to "91", and any other country sets "0". A failure or empty body
     * leaves isIndia and cname unchanged.
     */
    public void checkCountry() {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<NetworkInfo> call = service.getNetworkInfo("");

        call.enqueue(new retrofit2.Callback<NetworkInfo>() {

            @Override
            public void onResponse(retrofit2.Call<NetworkInfo> call, Response<NetworkInfo> response) {
                // cname is shared with callAction, so this response overwrites the country last
                // detected for a dialled number.
                if (response != null && response.body() != null) {
                    // Pass the Response into Model Class
                    cname = response.body().getCountry();
                    if (cname.equalsIgnoreCase("India")) {
                        isIndia = "91";
                        Log.e(TAG, "isIndia_0" + isIndia);
                    } else {
                        isIndia = "0";
                        Log.e(TAG, "isIndia_1" + isIndia);

                    }
                }
            }


            @Override
            public void onFailure(retrofit2.Call<NetworkInfo> call, Throwable t) {
                Log.e(TAG, "Hello" + t.toString());
            }
        });


    }

    /**
     * Rescans device contacts into CommManager with no list update (mode 1). Meanwhile the account
     * list is rebuilt synchronously on the calling thread, because sync_contacts returns as soon
     * as its worker starts.
     */
    private void refresh_contacts() {
        sync_contacts(1);
        mCommManager.CreateMirorelContactsList(3);
    }

    /**
     * Scans the device address book on a worker thread. isRefresh 0 sends the result through
     * handler1 to rebuild the visible list. Any other value only updates CommManager and closes
     * the spinner. Both SDK branches run the same scan.
     */
    private void sync_contacts(int isRefresh){
        try {
            // From API 23 contacts need runtime permission. Without it the request is made and the
            // sync is abandoned, so the user has to start it again.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!askPermissions()) {
                    return;
                } else {
                    try {
                        showPopupProgressSpinner(true);
                    } catch (Exception ignored) {
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Three results are built: one PhoneContact and one Contact per
                            // contact that has numbers, and one Contact_v2 per non-empty number.
                            ArrayList<PhoneContact> contacts = new ArrayList<>();
                            ArrayList<Contact> contacts_sms = new ArrayList<>();
                            ArrayList<Contact_v2> contacts_sms_v2 = new ArrayList<>();
                            ContentResolver cr = context.getContentResolver();
                            // One query lists all contacts, and then each contact with numbers
                            // gets its own phone query.
                            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                            if (cur.getCount() > 0) {
                                while (cur.moveToNext()) {
                                    ArrayList<String> tempDeviceNumber = new ArrayList<>();
                                    String id = cur.getString(
                                            cur.getColumnIndex(ContactsContract.Contacts._ID));
                                    String name = cur.getString(cur.getColumnIndex(
                                            ContactsContract.Contacts.DISPLAY_NAME));
                                    String ph = "";
                                    // The phone query runs only for contacts whose
                                    // HAS_PHONE_NUMBER is above zero.
                                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                                            ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                        Cursor pCur = cr.query(
                                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                new String[]{id}, null);
                                        // ph is rebuilt from the growing list after each row.
                                        // Numbers "555 0100" and "" give "[555 0100, ]", and only
                                        // the first becomes a Contact_v2.
                                        while (pCur.moveToNext()) {
                                            String phoneNo = pCur.getString(pCur.getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            tempDeviceNumber.add(phoneNo);

                                            if (tempDeviceNumber != null) {
                                                ph = tempDeviceNumber.toString();
                                            }
                                            // Null or empty numbers are left out of the per-number
                                            // list but still appear in ph.
                                            if(phoneNo != null) {

                                                if (phoneNo.equalsIgnoreCase("")) {

                                                } else {
                                                    try {
                                                        contacts_sms_v2.add(new Contact_v2("", "", name, phoneNo, "",""));
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }

                                        }
                                        pCur.close();
                                    }
                                        try {
                                        // ph starts as "" and only takes list strings, so it is
                                        // never null and every contact reaches the empty check.
                                        // Contacts with no numbers are skipped.
                                        if (name != null || ph != null) {

                                            if (ph.equalsIgnoreCase("")) {

                                            } else {
                                                contacts.add(new PhoneContact(id, name, ph));
                                                contacts_sms.add(new Contact("", "", name, ph,"",""));
                                            }


                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            cur.close();

                            Log.e(TAG, "Create_PhoneList: " + contacts_sms.size());
                            // The results are published to fields before the handoff. handler1
                            // reads them back on the UI thread.
                            myPhoneContacts = contacts;
                            myPhoneContacts_sms = contacts_sms;
                            myPhonrContacts_sms_v2 = contacts_sms_v2;
                            // Mode 0 sends a message to handler1, which updates CommManager,
                            // rebuilds the list and dismisses the spinner. Any other mode updates
                            // CommManager here on the worker thread.
                            if (isRefresh == 0) {
                                Message msg1 = handler1.obtainMessage();
                                msg1.what = UPDATE_IMAGE;
                                handler1.sendMessage(msg1);
                            } else {
                                mCommManager.setMyPhonrContacts_sms_v2(myPhonrContacts_sms_v2);
                                mCommManager.setPhoneContactList_sms(myPhoneContacts_sms);
                                try {
                                    showPopupProgressSpinner(false);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }).start();
                }
            } else {
                // Before API 23 permissions are granted at install, so the scan starts at once.
                try {
                    showPopupProgressSpinner(true);
                } catch (Exception ignored) {
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<PhoneContact> contacts = new ArrayList<>();
                        ArrayList<Contact> contacts_sms = new ArrayList<>();
                        ArrayList<Contact_v2> contacts_sms_v2 = new ArrayList<>();

                        ContentResolver cr = context.getContentResolver();
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        if (cur.getCount() > 0) {
                            while (cur.moveToNext()) {
                                ArrayList<String> tempDeviceNumber = new ArrayList<>();
                                String id = cur.getString(
                                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cur.getString(cur.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME));
                                String ph = "";
                                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                    Cursor pCur = cr.query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id}, null);
                                    while (pCur.moveToNext()) {
                                        String phoneNo = pCur.getString(pCur.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        tempDeviceNumber.add(phoneNo);

                                        if (tempDeviceNumber != null) {
                                            ph = tempDeviceNumber.toString();
                                        }
                                        if(phoneNo != null) {

                                            if (phoneNo.equalsIgnoreCase("")) {

                                            } else {
                                                try {
                                                    contacts_sms_v2.add(new Contact_v2("", "", name, phoneNo, "",""));
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                    }
                                    pCur.close();
                                }
                                if (name != null || ph != null) {

                                    if (ph.equalsIgnoreCase("")) {

                                    } else {
                                        contacts.add(new PhoneContact(id, name, ph));
                                        try {
                                            contacts_sms.add(new Contact("", "", name, ph,"",""));
                                        } catch (Exception e) {

                                        }
                                    }


                                }
                            }
                        }
                        cur.close();

                        Log.e(TAG, "Create_PhoneList: " + contacts_sms.size());
                        myPhoneContacts = contacts;
                        myPhoneContacts_sms = contacts_sms;
                        myPhonrContacts_sms_v2 = contacts_sms_v2;
                        if (isRefresh == 0) {
                            Message msg1 = handler1.obtainMessage();
                            msg1.what = UPDATE_IMAGE;
                            handler1.sendMessage(msg1);
                        } else {
                            mCommManager.setMyPhonrContacts_sms_v2(myPhonrContacts_sms_v2);
                            mCommManager.setPhoneContactList_sms(myPhoneContacts_sms);
                            try {
                                showPopupProgressSpinner(false);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when libphonenumber judges the number valid for the region of the given calling
     * code and the number is longer than 5 characters. Callers only show a warning on false.
     */
    private static boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        try {
            Phonenumber.PhoneNumber phoneNumber = null;
            // The PhoneNumberUtil instance is fetched once and cached in a static field.
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            // Turns a numeric calling code into a region, so "44" gives "GB". A non-numeric code
            // throws here, and the outer catch returns true, so no warning appears.
            String isoCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            try {
                // A number that cannot be parsed counts as invalid.
                phoneNumber = phoneNumberUtil.parse(phNumber, isoCode);
            } catch (NumberParseException e) {
                return false;
            }
            Log.e(TAG, "is_valid_number_check " + phoneNumber);
            boolean isValid = false;
            // Both conditions must hold, so a number of 5 characters or fewer is invalid even when
            // the library accepts it.
            if (phoneNumberUtil.isValidNumber(phoneNumber) && phNumber.length() > 5) {
                isValid = true;
                String formattedNumber = phoneNumberUtil.format(
                        phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
            return isValid;
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Used when is_lp is set. Redraws the row, detects the destination's country, stores
     * "tonumber" and "lastdial_cc", warns on an invalid number and looks up the provider for that
     * country name.
     */
    private void lp_calling(String phonenumber, int position) {
        chPhoneListAdpt.notifyItemChanged(position);
        // The picker's detected calling code becomes "lastdial_cc", which later calls without a
        // plus use as their prefix.
        ccp.setFullNumber(phonenumber);
        String numberwithcode = ccp.getSelectedCountryCode();

        editor = sharedPreferences.edit();
        editor.putString("tonumber", phonenumber);
        editor.putString("lastdial_cc", numberwithcode);
        editor.commit();

        try {
            Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), phonenumber));
            if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), phonenumber)) {
                Toast.makeText(getContext(), "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }

        try {
            ccp.setFullNumber(phonenumber);
            String ccode = ccp.getSelectedCountryName();
            Log.e(TAG, "ccode " + ccode);
            String provider_name_db = "", dv_country = "";

            String title_db = "";
            // Scans at most the cached row count and keeps the first provider whose country name
            // matches the picker's, ignoring letter case. The result stays empty when none
            // matches.
            for (int ii = 0; ii < size_provider_db; ii++) {
                title_db = db_pro.getAllProvider().get(ii).getCountry_code();
                dv_country = db_pro.getAllProvider().get(ii).getCountry_name();
                Log.e(TAG, "db_code");
                if (ccode.equalsIgnoreCase(dv_country)) {
                    provider_name_db = db_pro.getAllProvider().get(ii).getProvider_name();
                    break;
                }
            }
            Log.e("ContactsFragment_pro", "provider_name " + provider_name_db);
        } catch (Exception e) {
            Log.e(TAG, "excep : " + e.getMessage());
        }
        Log.e(TAG, "to_number_lp" + phonenumber);

    }

    /**
     * The endpoint callbacks are all empty here, so login and call events from the endpoint leave
     * this fragment unchanged.
     */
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
    public void onIncomingDigitNotification(String digits) {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
    }

    /**
     * Bottom sheet that lists the user's caller numbers. Choosing one dials the number passed in,
     * through freeswitch, Plivo or Twilio depending on per-country maps in Dialer_Fragment. It
     * reads the outer fragment's static fields, so it only works after Contact_Fragment_v3 has
     * built its view.
     */
    @SuppressLint("ValidFragment")
    public static class UserNumberFragment extends BottomSheetDialogFragment implements ContactCall_fromNumberCLickListener {

        /**
         * tonumber and pos come from the "user_callingnumber" and "Position" arguments that
         * callAction sets. tonumber is the cleaned destination without a plus.
         */
        UserNumbersContactAdapter adapter;
        RecyclerView recyclerView;
        int pos;
        String tonumber;

        /**
         * Wraps the usernumberlist layout in the BottomSheetDialog from super and fills it from
         * the static userNumberslist. The dialog is passed to the adapter, and this sheet receives
         * the adapter's item clicks.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View contentView = View.inflate(getContext(), R.layout.usernumberlist, null);
            Bundle bundle = this.getArguments();

            // Without arguments, tonumber stays null, and a later click fails on the length check.
            if (bundle != null) {
                tonumber = bundle.getString("user_callingnumber");
                pos = bundle.getInt("Position");

            }

            recyclerView = contentView.findViewById(R.id.usernumberList);
            // Every caller number of the user is offered. Clicks come back to itemClicked below.
            adapter = new UserNumbersContactAdapter(userNumberslist, getActivity(), dialog);
            adapter.setItemClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            dialog.setContentView(contentView);
            return dialog;
        }

        /**
         * Called with the chosen caller number. It stores the destination and caller, refuses a
         * same-country caller ID where the country is restricted, picks an outgoing backend and
         * either records a freeswitch call or dials through Plivo or Twilio.
         */
        @Override
        public void itemClicked(String username, String usernumber, String numberInfo, String isVerified) {
            // An empty destination does nothing.
            if (tonumber.length() > 0) {

                initiatCall = true;

                try {
                    net_speed = sharedPreferences.getString("network_speed", "");
                } catch (Exception e) {
                    net_speed = "";
                }

                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber);
                editor.putString("fromnumber", usernumber);
                editor.putString("usercontact", username);
                editor.commit();

                // Detects the destination country's two-letter code from the full number.
                ccp.setFullNumber(tonumber);
                String country_sortname = ccp.getSelectedCountryNameCode();
                Log.e(TAG_twilio, "country_sortname:" + country_sortname);

                String tempshortname_fromnum = "";

                // Finds the country of the chosen caller number. Every entry whose number contains
                // it overwrites the result, so the last match wins.
                for (UserNumber sample : userNumberslist) {
                    if (sample.getPhonenumber().contains(usernumber)) {
                        tempshortname_fromnum = sample.getCountryShortName();
                        Log.e(TAG, "tempshortname_fromnum " + tempshortname_fromnum);
                    }
                }

                String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                Log.e(TAG, "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());

                // Only when caller and destination are in the same country is the restriction map
                // checked. A missing key throws JSONException and leaves "", which allows the
                // call.
                if (tempshortname_fromnum.equalsIgnoreCase(tempShT_cc_tonum)) {
                    String twilio_restricted_ccode = "";
                    try {
                        // The map value for the country must be the string "true" to block.
                        twilio_restricted_ccode = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (twilio_restricted_ccode.equalsIgnoreCase("true")) {
                        Toast.makeText(context, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                        initiatCall = false;
                    } else {
                        initiatCall = true;
                        Log.e(TAG, "tempshort111");
                    }
                }

                if (initiatCall) {

                    String incoming_sdk = "";
                    String backendprovider = "";
                    try {
                        // The per-country map gives the backend by country code. A missing entry
                        // leaves it empty, and the preference fallback below is used.
                        backendprovider = Dialer_Fragment.jsonObject_twilio_country.getString(country_sortname);
                        Log.e(TAG_twilio, "outgoing_sdk02:" + backendprovider);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // With no country backend, provider "A" uses "frontswitch_A" and "B" uses
                        // "frontswitch_B". Any other provider leaves incoming_sdk empty, which
                        // ends in the Twilio branch.
                        if (backendprovider == null || backendprovider.equalsIgnoreCase("")) {
                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                try {
                                    incoming_sdk = sharedPreferences.getString("frontswitch_A", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    incoming_sdk = "";
                                }
                            } else if (telephonyProvider.equalsIgnoreCase("B")) {

                                try {
                                    incoming_sdk = sharedPreferences.getString("frontswitch_B", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    incoming_sdk = "";
                                }
                            }
                        } else {
                            incoming_sdk = backendprovider;
                        }
                    } catch (Exception e) {
                        incoming_sdk = "";
                        e.printStackTrace();
                    }


                    Log.e(TAG_twilio, "outgoing_sdk03:" + incoming_sdk);

                    // An optional backend name that is sent as an extra header when it is not
                    // empty.
                    String outgoing_backendprovider = "";
                    try {
                        outgoing_backendprovider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(country_sortname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Marks this as an external call, so screens reading "last_call_ext" do not
                    // treat it as an extension call.
                    last_call_ext = "false";
                    editor = sharedPreferences.edit();
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "false");
                    editor.commit();


                    // Null values are normalised to "" so the string comparisons below cannot
                    // throw.
                    if (incoming_sdk == null) {
                        incoming_sdk = "";
                    }

                    if (outgoing_backendprovider == null) {
                        outgoing_backendprovider = "";
                    }

                    // A "freeswitch" backend records the destination, country code and "is_lp" =
                    // "true". onCreate reads that flag next time and sends later calls to
                    // lp_calling.
                    if (incoming_sdk.equalsIgnoreCase("freeswitch")) {

                        ccp.setFullNumber(tonumber);
                        String numberwithcode = ccp.getSelectedCountryCode();

                        editor = sharedPreferences.edit();
                        editor.putString("tonumber", tonumber);
                        editor.putString("lastdial_cc", numberwithcode);
                        // This writes only the preference. The static is_lp keeps its value until
                        // onCreate reads the preference again.
                        editor.putString("is_lp", "true");
                        editor.commit();


                        try {
                            Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber));
                            if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber)) {
                                Toast.makeText(getContext(), "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            ccp.setFullNumber(tonumber);
                            String ccode = ccp.getSelectedCountryName();
                            Log.e(TAG, "ccode " + ccode);
                            String provider_name_db = "", dv_country = "";

                            String title_db = "";
                            for (int ii = 0; ii < size_provider_db; ii++) {
                                title_db = db_pro.getAllProvider().get(ii).getCountry_code();
                                dv_country = db_pro.getAllProvider().get(ii).getCountry_name();
                                Log.e(TAG, "db_code");
                                if (ccode.equalsIgnoreCase(dv_country)) {
                                    provider_name_db = db_pro.getAllProvider().get(ii).getProvider_name();
                                    break;
                                }
                            }
                            Log.e("ContactsFragment_pro", "provider_name " + provider_name_db);
                        } catch (Exception e) {
                            Log.e(TAG, "excep : " + e.getMessage());
                        }
                        Log.e(TAG, "to_number_lp" + tonumber);

                    } else {
                        String twVerify = sharedPreferences.getString("twVerify", "");
                        // A "plivo" backend sends custom headers through
                        // CommManager.makeOutgoingCall. substring(1) drops the caller number's
                        // first character, so "+15550100" is sent as "15550100".
                        if (incoming_sdk.equalsIgnoreCase("plivo")) {
                            Map<String, String> x = new HashMap<String, String>();
                            // A caller number given as "" would throw here, before the try below.
                            x.put("X-PH-Fromnumber", usernumber.substring(1));
                            x.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                            x.put("X-PH-Devicetype", "android");
                            x.put("X-PH-Networkstrength", net_speed);
                            if (!outgoing_backendprovider.equalsIgnoreCase("")) {
                                x.put("X-PH-Backendprovider", outgoing_backendprovider);
                            }
                            // A number marked "false" for verification is refused with a toast.
                            // Any other value dials. A NullPointerException, from the call or from
                            // the log line's substring, shows a maintenance message instead.
                            try {
                                Log.e(TAG, "number_verify " + isVerified);
                                if (isVerified.equalsIgnoreCase("false")) {
                                    try {
                                        Toast.makeText(getContext(), "Number is not verified , Please contact support@voiceapp.example", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    mCommManager.makeOutgoingCall(tonumber, x);
                                }
                                Log.e("DialerActivity", "FromNumber: " + sharedPreferences.getString("fromnumber", "").substring(1));
                            } catch (NullPointerException e) {
                                Log.e("DialerActivity", "Outgoing Call Error: " + e);
                                Toast.makeText(getContext(), "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                            }

                        } else {


                            // Every other backend value, including "", dials through the Twilio
                            // Voice SDK.
                            Log.e(TAG_twilio, "twilio_calling");
                            String outgong_number = tonumber;
                            String sidaa = outgong_number;
                            // Removes whitespace and punctuation, keeping any plus, before the
                            // number is stored and sent.
                            sidaa = sidaa.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("\u2014", "");
                            String country_code = ccp.getSelectedCountryCode();
                            String country_sortname2 = ccp.getSelectedCountryNameCode();

                            editor = sharedPreferences.edit();
                            editor.putString("lastdial_cc", country_code);
                            editor.putString("tonumber", sidaa);
                            editor.putString("is_tw_calling", "true");
                            editor.commit();

                            // Sets the picker back to the country setFullNumber detected, so the
                            // selection stays unchanged.
                            ccp.setCountryForNameCode(country_sortname2);

                            Log.e(TAG_twilio, "is_valid_number_code " + country_code);
                            try {
                                Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber));
                                if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber)) {
                                    Toast.makeText(getContext(), "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ignored) {
                            }

                            Log.e(TAG_twilio, "is_valid_number " + is_valid);
                            Log.e(TAG_twilio, "outgong_number:" + sidaa + "from:" + sharedPreferences.getString("fromnumber", ""));

                            // The number always goes out in plus form: "445550100" becomes
                            // "+445550100". An empty cleaned number throws here.
                            if (sidaa.charAt(0) != '+') {
                                outgong_number = "+" + sidaa;
                            } else {
                                outgong_number = sidaa;
                            }
                            // The same header set as the Plivo path plus "To". The
                            // network-strength header is sent empty here, unlike the Plivo path,
                            // which sends net_speed.
                            Map<String, String> x = new HashMap<>();
                            x.put("To", outgong_number);
                            x.put("X-PH-Fromnumber", usernumber.substring(1));
                            x.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                            x.put("X-PH-Devicetype", "android");
                            x.put("X-PH-Networkstrength", "");

                            if (!outgoing_backendprovider.equalsIgnoreCase("")) {
                                x.put("X-PH-Backendprovider", outgoing_backendprovider);
                            }

                            // Connects with the stored access token. Events go to
                            // LinphoneService's listener, and the call is kept in the outer static
                            // activeCall.
                            String token = sharedPreferences.getString("twilio_access_token", "");
                            ConnectOptions connectOptions = new ConnectOptions.Builder(token)
                                    .params(x)
                                    .build();
                            activeCall = Voice.connect(context, connectOptions, LinphoneService.getInstance().listener());
                        }
                    }
                }
            }
        }
    }
}
