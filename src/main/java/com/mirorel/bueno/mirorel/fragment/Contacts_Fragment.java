/*
 * Shows two contact lists in a pager, the app's own contacts and the device address book, and
 * handles search, add, sync and calling for them. State lives in static fields: onCreate stores
 * the context and preferences, onCreateView gets the CommManager singleton and builds both
 * adapters, and the nested tab fragments then bind those shared adapters, so the outer fragment
 * must be created before either tab. Device contacts are read from the ContactsContract provider
 * either on the calling thread or on a worker thread that hands its result to a main-thread
 * Handler. EditecUserFragment is a per-contact bottom sheet whose call button checks and screens
 * the number before UserNumberFragment lets the user pick a caller number and starts the outgoing
 * call through CommManager. SharedPreferences string flags such as addcontact, addlocalcontact and
 * del_contact carry changes made in other screens; they are read in onResume and cleared in
 * onStop.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirorel.bueno.mirorel.AddContactActivity;
import com.mirorel.bueno.mirorel.ComposeMessageActivity;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.EditContactActivity;
import com.mirorel.bueno.mirorel.FloatingActionButton;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.Constants;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.adapter.MirorelListAdapter;
import com.mirorel.bueno.mirorel.adapter.Comm_contact_update;
import com.mirorel.bueno.mirorel.adapter.ContactCall_fromNumberCLickListener;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.PhoneListAdapter;
import com.mirorel.bueno.mirorel.adapter.UserNumbersContactAdapter;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.PhoneContact;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements EndPointListner so it can be registered with CommManager, and Comm_contact_update so
 * CommManager can tell it the phone contact list changed. Every call callback below is left empty,
 * so this fragment reacts only to the contact-update callback.
 */
public class Contacts_Fragment extends Fragment implements EndPointListner, Comm_contact_update {

    private static final String TAG = "ContactsFragment";

    /**
     * Same preferences file name as the splash screen, so flags and credentials written there are
     * visible here.
     */
    public static final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Static so the page-change listener and any other holder of the class can swap its click
     * handler; it is reassigned each time onCreateView runs.
     */
    public static FloatingActionButton btnFloatingActionButton;
    /**
     * A '+' followed by 10 to 13 digits, so 11 to 14 characters in all; for example "+15550109999"
     * (11 digits) matches, while "15550109999" without the plus does not.
     */
    public static String MobilePattern = "^[+][0-9]{10,13}$";
    /**
     * Captured in onCreateOptionsMenu; it stays null until the menu is built, which is why the
     * page listener wraps setVisible in try/catch.
     */
    public MenuItem menu_sync;
    /**
     * Handoff slot between the sync worker thread and handler1: the thread assigns the finished
     * list here, then posts UPDATE_IMAGE, and the handler reads it on the main thread.
     */
    public ArrayList<PhoneContact> myPhoneContacts = null;
    /**
     * Static fields from here on are shared by the outer fragment and its static nested fragments;
     * sharedPreferences and context are set in onCreate, and every later use assumes that already
     * ran.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static Context context;
    public static CommManager mCommManager;
    public static MirorelListAdapter mirorelListAdapter;
    public static PhoneListAdapter phoneListadapter;
    /**
     * Current lists shown in the two tabs; phonecontacts is overwritten by several paths (the tab,
     * the handler, itemClicked and CreatePhoneContactsList), so the last writer wins.
     */
    public static ArrayList<Contact> callhippocontacts;
    public static ArrayList<PhoneContact> phonecontacts;
    public static InternetConnectionManager internetConnection;
    public static MaterialSearchView searchView;
    /**
     * Two-character calling prefix that the call button refuses for the current network country,
     * or "0" when there is none; "0" can never equal a two-character prefix, so the check is then
     * inert.
     */
    public static String isIndia;
    /**
     * Message code that handler1 reacts to; any other message is only passed to the superclass.
     */
    private static final int UPDATE_IMAGE = 1;
    Util loginUtil;
    FrameLayout addconntactContainer;
    View rootView;
    Util loading;
    ProgressDialog dialog;
    /**
     * Caller numbers owned by the user, read from CommManager in onCreateView and handed to the
     * adapter of UserNumberFragment.
     */
    static ArrayList<UserNumber> userNumberslist;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, the
     * main thread here, so handleMessage may touch the adapter and show toasts even though the
     * message comes from a worker thread.
     */
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Publishes the worker's list both to CommManager, so other screens see it, and to the
            // phone adapter; the spinner is dismissed only when the list is non-null, so a null
            // result leaves it showing.
            if (msg.what == UPDATE_IMAGE) {
                phonecontacts = myPhoneContacts;
                mCommManager.setPhoneContactList(myPhoneContacts);
                if (phonecontacts != null) {
                    phoneListadapter.setData(phonecontacts);
                    phoneListadapter.notifyDataSetChanged();
                    Toast.makeText(context, "Your contact list has been updated", Toast.LENGTH_SHORT).show();
                    try {
                        showPopupProgressSpinner(false);
                    } catch (Exception e) {

                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the view and wires everything that the tabs and search rely on; it reads
     * sharedPreferences and context, so it depends on onCreate having run first.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_contacts_v2, container, false);

        Log.e(TAG, "Contact_fragment: onCreateview");

        // Turns on hardware acceleration for the whole host activity window, not only for this
        // fragment's views.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // CommManager is obtained as a singleton with this fragment as its listener, and kept in a
        // static field so the nested fragments can reach it.
        mCommManager = CommManager.getInstance(getActivity().getApplicationContext(), this);
        // Keeps the same fragment instance across configuration changes, so the static fields and
        // adapters are not rebuilt on rotation.
        setRetainInstance(true);

        // Util is built with the static context captured in onCreate; a second Util for the
        // activity is made a few lines below as loginUtil.
        loading = new Util(context);

        setHasOptionsMenu(true);

        try {
            // Registers this fragment for contact-update callbacks, which arrive through
            // itemClicked below; a failure here is swallowed and updates would simply stop
            // refreshing the phone tab.
            mCommManager.setItemClickListener(this);
        } catch (Exception e) {

        }

        // Clears any number typed on the dialer each time this view is created; if
        // sharedPreferences is still null the exception is swallowed and the old value stays.
        try {
            editor = sharedPreferences.edit();
            editor.putString("typed_number_dialer", "");
            editor.commit();

        } catch (Exception e) {

        }

        // Network country ISO code of the current carrier, such as "in"; the result feeds
        // getNotAllowCountryCode and ends up in isIndia.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        isIndia = getNotAllowCountryCode(countryCodeValue);

        userNumberslist = mCommManager.getUserNumberlist();
        Log.e(TAG, "onCreate: Called " + Constants.getUser_contact_id());
        internetConnection = new InternetConnectionManager(getActivity());
        // The search view belongs to DialerActivity and is shared between screens, so this
        // fragment closes it and replaces its listeners instead of owning one.
        searchView = DialerActivity.getsearchview();
        try {
            searchView.closeSearch();
        } catch (Exception e) {

        }
        loginUtil = new Util(getActivity());
        phoneListadapter = new PhoneListAdapter(getActivity());
        mirorelListAdapter = new MirorelListAdapter(getActivity());
        addconntactContainer = (FrameLayout) rootView.findViewById(R.id.addContactContainer);
        btnFloatingActionButton = (com.mirorel.bueno.mirorel.FloatingActionButton) rootView.findViewById(R.id.semi_transparent);

        // Default click action opens AddContactActivity; the button is disabled during the click
        // and re-enabled right after startActivity returns, which guards only against a second tap
        // in the same event.
        btnFloatingActionButton.setIcon(R.drawable.ic_person_add_white_24dp);
        btnFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                Intent intent = new Intent(getActivity(), AddContactActivity.class);
                startActivity(intent);
                v.setEnabled(true);
            }
        });

        // The tab strip layout is inflated into the tabs container first, because the
        // SmartTabLayout looked up below with viewpagertabs lives inside that inflated layout.
        final ViewGroup transitionsContainer = (ViewGroup) rootView.findViewById(R.id.tabs);
        final View scene = LayoutInflater.from(getActivity()).inflate(R.layout.demo_distribute_evenly_v, transitionsContainer, false);
        transitionsContainer.addView(scene);

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        final SmartTabLayout viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpagertabs);
        // Page order matters: index 0 is FragmentTab2 (app contacts) and index 1 is FragmentTab1
        // (phone contacts), and onPageSelected below switches behavior by these indices.
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        pages.add(FragmentPagerItem.of("MiroRel", FragmentTab2.class));
        pages.add(FragmentPagerItem.of("Phone", FragmentTab1.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // On each page change, re-points the shared search view at the adapter of the visible
            // tab and shows the sync menu item only on the phone tab; closing the search first
            // drops any filter text typed for the other tab.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    Log.e(TAG, "onPageSelected: 0");
                    try {
                        menu_sync.setVisible(false);
                    } catch (Exception e) {

                    }
                    // Same add-contact action as the default, except it also makes the add-contact
                    // container visible.
                    btnFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            addconntactContainer.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getActivity(), AddContactActivity.class);
                            startActivity(intent);
                            v.setEnabled(true);

                        }
                    });
                    searchView.closeSearch();
                    searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Filters the app-contact adapter on every keystroke; returning false
                            // leaves the search view's default handling in place.
                            mirorelListAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                        @Override
                        public void onSearchViewShown() {

                        }

                        @Override
                        public void onSearchViewClosed() {

                        }
                    });
                }
                // Phone tab: shows the sync item, because the sync action reloads the device
                // address book, and sends search text to the phone adapter instead.
                if (i == 1) {
                    Log.e(TAG, "onPageSelected: 1");
                    try {
                        menu_sync.setVisible(true);
                    } catch (Exception e) {

                    }
                    btnFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            addconntactContainer.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getActivity(), AddContactActivity.class);
                            startActivity(intent);
                            v.setEnabled(true);
                        }
                    });
                    searchView.closeSearch();
                    searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Filtering acts on whatever list the phone adapter currently holds,
                            // so a filter typed before a sync finishes is applied to the older
                            // list.
                            phoneListadapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                        @Override
                        public void onSearchViewShown() {

                        }

                        @Override
                        public void onSearchViewClosed() {

                        }
                    });
                }
            }
        });
        // Initial listener matches page 0, which the pager shows first, so search filters the app
        // contacts until the user swipes.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mirorelListAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return rootView;
    }

    /**
     * Called by CommManager when it has rebuilt the phone contact list; the adapter is refreshed
     * through runOnUiThread because the caller's thread is not known here. If the fragment is
     * detached, getActivity is null and the resulting exception is swallowed, so the update is
     * dropped.
     */
    @Override
    public void itemClicked(String status) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "runOnUiThread");
                    phonecontacts = mCommManager.getPhoneContactList();
                    phoneListadapter.setData(phonecontacts);
                    phoneListadapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Static access to the app-contact adapter for code outside this fragment; it returns null
     * until onCreateView has run.
     */
    public static MirorelListAdapter getAdapter() {
        return mirorelListAdapter;
    }


    /**
     * Phone-contacts tab; it owns no data and binds the outer static phoneListadapter, so it must
     * be created after the outer onCreateView.
     */
    public static class FragmentTab1 extends Fragment {
        private static final String TAG = "Tab 1";
        RecyclerView phonelist;
        DragScrollBar drafgscrollbar;

        public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragmenttab1, container, false);
            phonelist = (RecyclerView) v.findViewById(R.id.phonelist);
            drafgscrollbar = (DragScrollBar) v.findViewById(R.id.dragScrollBar);
            drafgscrollbar.setBackgroundColor(getResources().getColor(R.color.black_20));
            drafgscrollbar.setHandleColour(getResources().getColor(R.color.colorPrimary));

            // Vertical list with a divider; setHasFixedSize(false) because the contact count
            // changes after syncs and filtering.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            phonelist.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            phonelist.setHasFixedSize(false);
            phonelist.setLayoutManager(layoutManager);
            phonelist.setAdapter(phoneListadapter);
            // Alphabet indicator on the drag scrollbar shows a letter bubble while dragging.
            drafgscrollbar.setIndicator(new AlphabetIndicator(getActivity()), true);
            Log.e(TAG, "onCreateView: Called");
            return v;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true); // set flag to retain state
        }

        /**
         * Reloads the phone list every time the tab resumes; any exception, for example from a
         * missing preference object, is logged and the list is left unchanged.
         */
        @Override
        public void onResume() {
            super.onResume();
            Log.e(TAG, "Tab 1 onResume: Called");
            Log.e(TAG, "onClick: " + sharedPreferences.getString("addlocalcontact", ""));
            try {
                getCopoyEmailDetails();
            } catch (Exception e) {
                Log.e("Contact_fragment", "Exception while creating contact list of device" + e.getMessage());
            }

        }

        /**
         * Chooses how to refresh the phone tab. When "addlocalcontact" is "true" (a local contact
         * was just added), it asks for the contacts permission if needed, rebuilds the list and
         * clears the flag once a list exists. Otherwise it builds the list only when CommManager
         * has none yet, and if one exists it rebinds it unless a build is marked "creating".
         */
        public void getCopoyEmailDetails() {
            // Starts from an empty list so that, if every branch below finds nothing, the static
            // field does not keep the previous tab's data.
            phonecontacts = new ArrayList<PhoneContact>();
            if (sharedPreferences.getString("addlocalcontact", "").equals("true")) {
                // Permission-request branches only start the system dialog; the list is built in
                // the same call only when the following check sees the permission already granted.
                if (DialerActivity.isContactPermissionAccept()) {
                    if (DialerActivity.isContactPermissionGranted()) {
                        mCommManager.CreatePhoneContactsList(1);
                    } else {
                        DialerActivity.requestContacts();
                    }
                } else {
                    DialerActivity.requestContacts();
                }
                if (DialerActivity.isContactPermissionGranted()) {
                    mCommManager.CreatePhoneContactsList(1);
                }
                phonecontacts = mCommManager.getPhoneContactList();
                // The flag is reset to "false" only after a non-null list is bound, so a denied
                // permission leaves it "true" and the rebuild is retried on the next resume.
                if (phonecontacts != null) {
                    phoneListadapter.setData(phonecontacts);
                    phoneListadapter.notifyDataSetChanged();
                    editor = sharedPreferences.edit();
                    editor.putString("addlocalcontact", "false");
                    editor.commit();
                }
            } else {

                // First visit with no cached list: build it if permission exists; without
                // permission phonecontacts stays null and the adapter keeps its old data.
                if (mCommManager.getPhoneContactList() == null) {

                    if (DialerActivity.isContactPermissionGranted()) {
                        mCommManager.CreatePhoneContactsList(1);
                    }
                    phonecontacts = mCommManager.getPhoneContactList();
                    if (phonecontacts != null) {
                        phoneListadapter.setData(phonecontacts);
                        phoneListadapter.notifyDataSetChanged();
                    }

                } else {

                    phonecontacts = mCommManager.getPhoneContactList();
                    if (phonecontacts != null) {
                        try {

                            // While CommManager reports the list as still "creating", this shows a
                            // loading toast and marks the status "done" without rebinding; the
                            // finished list reaches the adapter through itemClicked or the next
                            // resume.
                            if (sharedPreferences.getString("contact_creat_status_phone", "").equals("creating")) {
                                Log.e(TAG, "contact_creat_status_creating");
                                Toast.makeText(getContext(), "loading contacts...", Toast.LENGTH_LONG).show();
                                editor = sharedPreferences.edit();
                                editor.putString("contact_creat_status_phone", "done");
                                editor.commit();
                            } else {
                                phonecontacts = mCommManager.getPhoneContactList();
                                phoneListadapter.setData(phonecontacts);
                                phoneListadapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any failure in the status check falls back to binding the list
                            // already read above.
                            phoneListadapter.setData(phonecontacts);
                            phoneListadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            Log.e(TAG, "getCopoyEmailDetails: called");
        }

    }

    /**
     * App-contacts tab; it reads the contacts from CommManager, sorts them by name and binds the
     * shared mirorelListAdapter, so the adapter's data is replaced each time this view is created.
     */
    public static class FragmentTab2 extends Fragment {
        private static final String TAG = "Tab 2";
        RecyclerView callhippolist;
        DragScrollBar drafgscrollbarMirorel;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragmenttab2, container, false);

            callhippolist = (RecyclerView) v.findViewById(R.id.callhippolist);
            drafgscrollbarMirorel = (DragScrollBar) v.findViewById(R.id.dragScrollBarcallhippo);
            drafgscrollbarMirorel.setBackgroundColor(getResources().getColor(R.color.black_20));
            drafgscrollbarMirorel.setHandleColour(getResources().getColor(R.color.colorPrimary));

            Log.e(TAG, "onCreateView called");
            // The connectivity result is not used here; the contacts are taken from CommManager
            // whether or not a connection exists.
            internetConnection.isConnectingToInternet();
            callhippocontacts = mCommManager.getMirorelContacts();
            try {
                callhippocontacts.size();
            } catch (Exception e) {

            }
            // Sorting is done in place on the list returned by CommManager, so the manager's own
            // list is reordered too; a null list throws here because the size() probe above only
            // swallows its own exception.
            Collections.sort(callhippocontacts, Contact.NameComparator);
            mirorelListAdapter.setData(callhippocontacts);


            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            callhippolist.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            callhippolist.setHasFixedSize(false);
            callhippolist.setLayoutManager(layoutManager);
            callhippolist.setAdapter(mirorelListAdapter);
            drafgscrollbarMirorel.setIndicator(new AlphabetIndicator(getActivity()), true);
            return v;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true); // set flag to retain state
        }

        @Override
        public void onResume() {
            super.onResume();
            Log.e(TAG, "onResume: Called");
        }
    }

    /**
     * Refreshes the app contacts after an add, but only when online and when "addcontact" is
     * "true". The list from CommManager replaces the one just allocated, is sorted by
     * Contact.NameComparator and is given to the adapter.
     */
    public void getNameEmailDetails() {
        if (internetConnection.isConnectingToInternet()) {
            if (sharedPreferences.getString("addcontact", "").equals("true")) {

                callhippocontacts = new ArrayList<Contact>();
                callhippocontacts = mCommManager.getMirorelContacts();
                Collections.sort(callhippocontacts, Contact.NameComparator);
                mirorelListAdapter.setData(callhippocontacts);

                Log.e(TAG, "getNameEmailDetails: set the number into EditUserFragment ");
                Log.e(TAG, "getNameEmailDetails: remove the number into EditUserFragment");
            }
        }
    }

    /**
     * Bottom sheet that lists the user's own caller numbers; picking one starts an outgoing call
     * to the number passed in as "user_callingnumber".
     */
    public static class UserNumberFragment extends BottomSheetDialogFragment implements ContactCall_fromNumberCLickListener {

        RecyclerView recyclerView;
        UserNumbersContactAdapter adapter;
        String tonumber;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The sheet's content is built here instead of in onCreateView, so the whole view
            // comes from the BottomSheetDialog; the adapter also receives the dialog, presumably
            // to dismiss it on selection.
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View view = View.inflate(getContext(), R.layout.usernumberlist, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Target number without the leading '+', as prepared by EditecUserFragment; if
                // there are no arguments tonumber stays null.
                tonumber = bundle.getString("user_callingnumber");
            }


            recyclerView = (RecyclerView) view.findViewById(R.id.usernumberList);
            adapter = new UserNumbersContactAdapter(userNumberslist, getActivity(), dialog);
            adapter.setItemClickListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            dialog.setContentView(view);
            return dialog;
        }

        @Override
        public void itemClicked(String userContact, String fromNumber, String userName, String isVerified) {
            // An empty target number does nothing; no toast or dialog is shown in that case.
            if (tonumber.length() > 0) {
                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber);
                editor.putString("fromnumber", fromNumber);
                editor.putString("usercontact", userContact);
                editor.commit();
                Map<String, String> headers = new HashMap<>();
                headers.put("X-PH-Fromnumber", fromNumber.substring(1));
                headers.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                headers.put("X-PH-Devicetype", "android");
                try {
                    Log.e(TAG, "number_verify " + isVerified);
                    if (!isVerified.equalsIgnoreCase("false")) {
                        mCommManager.makeOutgoingCall(tonumber, headers);
                    } else {
                        try {
                            // Unverified caller number: no call is placed and only a toast is
                            // shown.
                            Toast.makeText(getContext(), "Number is not verified , Please contact support@helpdesk.example", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    Log.e("DialerActivity", "FromNumber: " + sharedPreferences.getString("fromnumber", "").substring(1));
                } catch (NullPointerException ex) {
                    Log.e("DialerActivity", "Outgoing Call Error: " + ex);
                    Toast.makeText(getContext(), "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Per-contact bottom sheet with edit, call and message actions; its contact fields come from
     * the fragment arguments and stay null when none are given.
     */
    public static class EditecUserFragment extends BottomSheetDialogFragment {

        LinearLayout useredit;
        LinearLayout usermessage;
        LinearLayout usercall;
        TextView contactName;
        TextView contactNumber;
        private String username;
        private String phonenumber;
        private String contactID;
        private String company;
        private String email;
        /**
         * Prefixes of blocked destinations, loaded from TinyDB each time the call button runs.
         */
        public ArrayList<String> outcallcountries=null;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Fills the name and number views from the arguments, then wires the three actions;
            // each action closes the sheet, except the call path, which opens another sheet on top
            // of this one.
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View view = View.inflate(getContext(), R.layout.single_user_contact, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                contactID = bundle.getString("usercontacid");
                username = bundle.getString("username_name");
                phonenumber = bundle.getString("user_phonenumber");
                company = bundle.getString("user_company");
                email = bundle.getString("user_email");
            }

            useredit = (LinearLayout) view.findViewById(R.id.useredit);
            usercall = (LinearLayout) view.findViewById(R.id.usercall);
            usermessage = (LinearLayout) view.findViewById(R.id.usermessage);
            contactName = (TextView) view.findViewById(R.id.contactName);
            contactNumber = (TextView) view.findViewById(R.id.contactNumber);
            contactName.setText(username);
            contactNumber.setText(phonenumber);

            // Passes the contact's fields plus the stored "_id" to EditContactActivity; the sheet
            // is dismissed after the activity is launched.
            useredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    Intent intent = new Intent(getActivity(), EditContactActivity.class);
                    intent.putExtra("contactid", contactID);
                    intent.putExtra("phoneid", sharedPreferences.getString("_id", ""));
                    intent.putExtra("name", username);
                    intent.putExtra("phonenumber", phonenumber);
                    intent.putExtra("company", company);
                    intent.putExtra("email", email);
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                    v.setEnabled(true);
                }
            });

            // Call button gate: audio permission, network, login state, number shape, the
            // local-country prefix and the blocked-country list are checked in that order. Failing
            // any check shows a message or a request, and the button is re-enabled on each path
            // that reaches the final setEnabled.
            usercall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both "not accepted" and "not granted" lead to the same audio permission
                    // request, and the call is not retried after it; the user has to tap again.
                    if (DialerActivity.isAudioPermissionAccept()) {
                        if (DialerActivity.isAudioPermissionGranted()) {
                            usercall.setEnabled(false);
                            if (internetConnection.isConnectingToInternet()) {
                                // When the login status is null or is the "failed" literal itself,
                                // the endpoint login is restarted with the stored credentials
                                // instead of calling.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {

                                    // Strips whitespace, Unicode punctuation and em dashes; '+' is
                                    // a math symbol, not punctuation, so it survives. For example
                                    // "+1 (555) 010-9999" becomes "+15550109999".
                                    phonenumber = phonenumber.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
                                    Log.e(TAG, "onClick: " + phonenumber);
                                    Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());
                                    // Combined with MobilePattern, only numbers of 11 to 14
                                    // characters pass, since the pattern needs a '+' and 10 to 13
                                    // digits.
                                    if (phonenumber.length() >= 6 && phonenumber.length() <= 14) {

                                        if (phonenumber.matches(MobilePattern)) {
                                            String bundleNumber;

                                            if (phonenumber.substring(0, 1).equals("+")) {
                                                bundleNumber = phonenumber.substring(1);
                                                Log.e(TAG, "onCreate: NUmber" + bundleNumber);

                                            } else {
                                                bundleNumber = phonenumber;
                                                Log.e(TAG, "onCreate: Number" + bundleNumber);

                                            }

                                            // Compares the first two digits with the blocked local
                                            // prefix. With network ISO "in", isIndia is "91", so
                                            // "+919812345678" gives "919812345678", prefix "91",
                                            // and the caution dialog instead of a call.
                                            if (bundleNumber.substring(0, 2).equals(isIndia)) {
                                                IndiaCallingErrorDialog();
                                                usercall.setEnabled(true);
                                            } else {

                                                // A blocked prefix is matched against the first
                                                // characters of the number of equal length. With the
                                                // list ["44", "1"] and number "15550109999": "15"
                                                // differs from "44", then "1" equals "1", so the
                                                // flag turns false and the blocked dialog is shown.
                                                // A stored prefix longer than the number would make
                                                // substring throw.
                                                outcallcountries = new ArrayList<>();
                                                TinyDB tinyDB = new TinyDB(getContext());
                                                outcallcountries = tinyDB.getListString("tdb_outcallcountry");
                                                if (outcallcountries != null) {
                                                    boolean flag_outcallcountry = true;
                                                    int outcallcountrycount = outcallcountries.size();
                                                    Log.e(TAG, "onClick: " + outcallcountrycount);
                                                    for (int i = 0; i < outcallcountrycount; i++) {
                                                        String newTonumber = bundleNumber.substring(0, outcallcountries.get(i).length());
                                                        Log.e(TAG, "ToNumber Prefix: " + newTonumber + " equals to " + outcallcountries.get(i));
                                                        if (newTonumber.equals(outcallcountries.get(i))) {
                                                            flag_outcallcountry = false;
                                                        }
                                                    }
                                                    if (flag_outcallcountry) {
                                                        // Allowed number: the caller-number picker opens
                                                        // with the number minus its '+'; the cast needs the
                                                        // host activity to be DialerActivity.
                                                        BottomSheetDialogFragment bottomSheetDialogFragment = new UserNumberFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_callingnumber", bundleNumber);
                                                        bottomSheetDialogFragment.setArguments(bundle);
                                                        bottomSheetDialogFragment.show(((DialerActivity) getActivity()).getSupportFragmentManager(), "BottomSheet");
                                                        Log.e(TAG, "onClick: This number is not restricted");
                                                        usercall.setEnabled(true);
                                                    }else{
                                                        OutcallCountryBlockErrorDialog();
                                                        usercall.setEnabled(true);
                                                    }
                                                    Log.e(TAG, "onClick: " + flag_outcallcountry);
                                                } else {
                                                    // When TinyDB has no stored list, nothing is
                                                    // screened and the picker opens directly.
                                                    BottomSheetDialogFragment bottomSheetDialogFragment = new UserNumberFragment();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_callingnumber", bundleNumber);
                                                    bottomSheetDialogFragment.setArguments(bundle);
                                                    bottomSheetDialogFragment.show(((DialerActivity) getActivity()).getSupportFragmentManager(), "BottomSheet");
                                                    Log.e(TAG, "onClick: It is not from India");
                                                    usercall.setEnabled(true);
                                                }
                                            }
                                        } else {
                                            usercall.setEnabled(true);
                                            Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        usercall.setEnabled(true);
                                        Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    startplivoLoginAgain();
                                    usercall.setEnabled(true);
                                }

                            }
                            // Runs after every branch inside the permission-granted case, so the
                            // button is re-enabled even when there is no connection.
                            usercall.setEnabled(true);

                        } else {
                            DialerActivity.requestAudio();
                        }
                    } else {
                        DialerActivity.requestAudio();
                    }
                }
            });

            // Opens the message composer for this contact. The current selected position is read
            // from CommManager before the temporary contact and the position are reset, so the
            // composer gets the old position and later screens start from 0.
            usermessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    Intent intent = new Intent(getContext(), ComposeMessageActivity.class);
                    // Same clean-up as the call path, with an extra pass for '-', '.', '^', ':'
                    // and ','; unlike the call path, the number is not validated before it is sent
                    // on.
                    phonenumber = phonenumber.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replaceAll("[-.^:,]", "").replace("—", "");
                    intent.putExtra("thread_number", phonenumber);
                    intent.putExtra("thread_name", username);
                    intent.putExtra("mirorel_contact_position", String.valueOf(mCommManager.getCurrentlySelectedPosition()));
                    mCommManager.setTempMyMirorelContact(null);
                    mCommManager.setCurrentlySelectedPosition(0);
                    startActivity(intent);
                    dialog.dismiss();
                    v.setEnabled(true);
                }
            });
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Shows the shared caution layout with a restricted-country message; the OK button only
         * dismisses it. The inflater comes from the outer static context, while the builder uses
         * this fragment's activity.
         */
        public void OutcallCountryBlockErrorDialog(){
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            AlertDialog alertDialog=builder.create();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Dialog=inflater.inflate(R.layout.caution_dialog, null);
            TextView ctextTitleError=(TextView)Dialog.findViewById(R.id.ctextTitleError);
            TextView ctextError=(TextView)Dialog.findViewById(R.id.ctextError);
            Button cbtnErrorOk=(Button)Dialog.findViewById(R.id.cbtnErrorOk);
            alertDialog.setView(Dialog);
            ctextTitleError.setText("CAUTION !");
            ctextError.setText("Calls to this country are restricted. ");
            cbtnErrorOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * Clears the add-contact preference keys when the sheet is destroyed, so values left by an
         * earlier add do not trigger a refresh in the outer onResume.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.e(TAG, "onDestroy: EditecUser Fragment Destroy");
            editor = sharedPreferences.edit();
            editor.putString("addcontact", "false");
            editor.putString("addcontactName", "");
            editor.putString("addcontactNumber", "");
            editor.putString("addcontactEmail", "");
            editor.putString("addcontactCompany", "");
            editor.putString("contactID", "");
            editor.commit();
        }
    }

    /**
     * Logs the endpoint in again with the username, password and token stored in preferences; a
     * missing key is passed as an empty string.
     */
    public static void startplivoLoginAgain() {
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
    }

    /**
     * Returns the calling prefix that may not be dialled from the given network country.
     */
    public String getNotAllowCountryCode(String countryCodeValue) {
        // getNetworkCountryIso gives lower-case codes, so only exactly "in" maps to "91"; any
        // other code, including an empty one with no network, yields "0", which disables the
        // prefix check.
        if (countryCodeValue.equals("in")) {
            return "91";
        } else {
            return "0";
        }
    }

    /**
     * Static so the nested sheet can show it; it builds from the outer static context, so it
     * depends on that context still belonging to a live activity.
     */
    public static void IndiaCallingErrorDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        AlertDialog alertDialog=builder.create();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View Dialog=inflater.inflate(R.layout.caution_dialog, null);
        TextView ctextTitleError=(TextView)Dialog.findViewById(R.id.ctextTitleError);
        TextView ctextError=(TextView)Dialog.findViewById(R.id.ctextError);
        Button cbtnErrorOk=(Button)Dialog.findViewById(R.id.cbtnErrorOk);
        alertDialog.setView(Dialog);
        ctextTitleError.setText("CAUTION !");
        ctextError.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like MiroRel. However, there is no restrictions on calling to other countries.");
        cbtnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Applies changes made in other screens: a pending add refreshes the app-contact list, and a
     * pending delete removes the row at the stored position. For example del_pos "3" removes row
     * 3; an empty or non-numeric del_pos throws NumberFormatException, which is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sharedPreferences.getString("addcontact", "").equals("true")) {
            getNameEmailDetails();
        }
        try {
            if (sharedPreferences.getString("del_contact", "").equals("true")) {
                int pos = Integer.parseInt(sharedPreferences.getString("del_pos", ""));
                mirorelListAdapter.remove_contact(pos);
                Log.e(TAG, "del_contact_true");
            }
        } catch (Exception e) {

        }
        Log.e(TAG, "onResume: Called");

    }

    @Override
    public void onIncomingCall(Incoming incoming) {

    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {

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
    public void onOutgoingCallAnswered(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onIncomingDigitNotification(String s) {

    }

    /**
     * Clears every add and delete flag when the fragment stops. Starting AddContactActivity stops
     * this fragment first, so only flags written while it is stopped survive to the next onResume.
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
        Log.e(TAG, "onStop: Called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: Called");
    }

    /**
     * Stores the static context and preferences before onCreateView runs; onCreateView, the tabs
     * and the dialogs all read these fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        Log.e(TAG, "Contact_fragment: onCreate");
        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        setHasOptionsMenu(true);
    }

    /**
     * Reads the whole device address book on the calling thread, keeping one number per contact,
     * then publishes the list to CommManager and the phone adapter. Only contacts with
     * HAS_PHONE_NUMBER above zero get a second query on the phone table, and the loop keeps the
     * last row, so a contact with numbers A then B is stored with B; contacts without numbers get
     * "".
     */
    public void CreatePhoneContactsList() {
        try {
            loading.showPopupProgressSpinner(true);
        } catch (Exception e) {

        }
        myPhoneContacts = new ArrayList<PhoneContact>();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // A null cursor from the provider would throw here; an empty result skips the loop and
        // publishes an empty list.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String phno = "";
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                    Cursor phnCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (phnCur.moveToNext()) {
                        phno = phnCur.getString(phnCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phnCur.close();
                }
                myPhoneContacts.add(new PhoneContact(id, name, phno));
            }
        }
        cur.close();
        Log.e(TAG, "Create_PhoneList: " + myPhoneContacts.size());
        phonecontacts = myPhoneContacts;
        mCommManager.setPhoneContactList(myPhoneContacts);
        if (phonecontacts != null) {
            phoneListadapter.setData(phonecontacts);
            phoneListadapter.notifyDataSetChanged();
        }
        try {
            loading.showPopupProgressSpinner(false);
        } catch (Exception e) {

        }
    }

    /**
     * Adds the sync item and keeps a reference so the page listener can show it only on the phone
     * tab.
     */
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sync_contact, menu);
        menu_sync = menu.findItem(R.id.action_sync_contact);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The sync item reloads the device contacts on a worker thread and hands the list to handler1;
     * every menu item returns true, so the event is consumed even when it is not the sync item.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_sync_contact) {

            Log.e(TAG, "menu_sync_click");
            try {
                // From API 23 on, contacts permission is checked at runtime; when askPermissions
                // starts a request it returns false, nothing is loaded, and the user has to tap
                // sync again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (askPermissions()) {

                        try {
                            showPopupProgressSpinner(true);
                        } catch (Exception e) {

                        }

                        // Same provider walk as CreatePhoneContactsList, but done off the main
                        // thread; the result is written to myPhoneContacts before the message is
                        // sent, so handler1 sees the finished list.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
                                ContentResolver cr = context.getContentResolver();
                                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                                if (cur.getCount() > 0) {
                                    while (cur.moveToNext()) {
                                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                        String phno = "";
                                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                                            Cursor phnCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                            while (phnCur.moveToNext()) {
                                                phno = phnCur.getString(phnCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            }
                                            phnCur.close();
                                        }
                                        contacts.add(new PhoneContact(id, name, phno));
                                    }
                                }
                                cur.close();
                                Log.e(TAG, "Create_PhoneList: " + contacts.size());
                                myPhoneContacts = contacts;

                                android.os.Message m = handler1.obtainMessage();
                                m.what = UPDATE_IMAGE;
                                handler1.sendMessage(m);
                            }
                        });
                        t.start();
                    }
                } else {

                    // Below API 23 the permission is granted at install time, so the load starts
                    // without asking.
                    try {
                        showPopupProgressSpinner(true);
                    } catch (Exception e) {

                    }

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
                            ContentResolver cr = context.getContentResolver();
                            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                            if (cur.getCount() > 0) {
                                while (cur.moveToNext()) {
                                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    String phno = "";
                                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                                        Cursor phnCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                        while (phnCur.moveToNext()) {
                                            phno = phnCur.getString(phnCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        }
                                        phnCur.close();
                                    }
                                    contacts.add(new PhoneContact(id, name, phno));
                                }
                            }
                            cur.close();
                            Log.e(TAG, "Create_PhoneList: " + contacts.size());
                            myPhoneContacts = contacts;

                            android.os.Message m = handler1.obtainMessage();
                            m.what = UPDATE_IMAGE;
                            handler1.sendMessage(m);
                        }
                    });
                    t.start();
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * true creates and shows a new ProgressDialog and keeps it in the dialog field; false
     * dismisses the last one created. Calling false before any true throws a NullPointerException,
     * which every caller here catches.
     */
    public void showPopupProgressSpinner(Boolean isShowing) {
        if (isShowing) {
            dialog = ProgressDialog.show(getActivity(), "Please wait", "updating contacts..", true, false);
            dialog.setCancelable(true);
            dialog.show();
        } else if (!isShowing) {
            dialog.dismiss();
        }
    }

    /**
     * Requests the contacts permissions that are not yet granted; returns true when none are missing.
     */
    private boolean askPermissions() {

        // Collects the missing contacts permissions; whichever branch is taken, a non-empty list
        // triggers one request and returns false, so true means both permissions are already
        // granted.
        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS)) {
            permissionsNeeded.add("Read Contacts");
        }


        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS)) {
            permissionsNeeded.add("write Contacts");
        }

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
            ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Adds the permission to the list when it is not granted, and returns false only when it is
     * missing and the system would show no rationale; a granted permission returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;
        }
        return true;
    }

    /**
     * Results start as granted for both permissions and are overwritten by the reported ones, so a
     * permission missing from the result counts as granted. Nothing else follows a grant, so the
     * sync has to be started again by the user, and any exception in the lookup is swallowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    // Initial
                    perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);


                    // Fill with results
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);

                    }
                    if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                    }
                }
                break;
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

            }
        } catch (Exception e) {
        }
    }
}
