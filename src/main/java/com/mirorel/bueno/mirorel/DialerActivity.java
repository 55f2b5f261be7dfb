/*
 * Runs the signed-in main screen and holds the static state that fragments and other classes reach
 * through it. onCreate bails out to LoginActivity without an active login. Otherwise it fills the
 * static fields and starts two services. It fetches the calling setup in the background. It builds
 * the tabs so each tab's position indexes the fragments list, then selects the tab from
 * "selected_position". The static permission helpers use the last created instance. The flags they
 * return hold the user's last answer, set in onRequestPermissionsResult.
 */
package com.mirorel.bueno.mirorel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.SessionManager;
import com.mirorel.bueno.mirorel.fragment.CallLog_Fragment;
import com.mirorel.bueno.mirorel.fragment.CallLog_Fragment_v2;
import com.mirorel.bueno.mirorel.fragment.Call_reminder_f;
import com.mirorel.bueno.mirorel.fragment.Contact_Fragment_v3;
import com.mirorel.bueno.mirorel.fragment.Credit_fragment;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.fragment.Feedback;
import com.mirorel.bueno.mirorel.fragment.Leader_board_f;
import com.mirorel.bueno.mirorel.fragment.Settings_act_f;
import com.mirorel.bueno.mirorel.fragment.Sms_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.KeepAliveService;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.EndpointsDetail_Response;
import com.mirorel.bueno.mirorel.model.Endpoints_Model;
import com.mirorel.bueno.mirorel.model.LastDialCountry_Response;
import com.mirorel.bueno.mirorel.model.OutgoingCallProvider_Response;
import com.mirorel.bueno.mirorel.model.ProviderCountry_Model;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;

import org.json.JSONException;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a tab per screen of the app (fragments shown above the tab bar), the toolbar
 * with the search view the list screens filter with, and the static helpers the other classes use
 * (the calling manager, the sessions, the Google client, the audio and contacts permissions).
 * Without a signed-in session it opens LoginActivity instead. The extra "selected_position" picks
 * the tab to show.
 */
public class DialerActivity extends AppCompatActivity {

    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    /**
     * Request codes that tell the two permission answers apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_AUDIO = 101;
    private static final int REQUEST_CONTACTS = 102;

    /**
     * Static, so they are shared across the app; they are set in onCreate only after the login
     * check passes.
     */
    public static CommManager mCommManager;
    public static SessionManager session, session_nps;
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Used by the static permission helpers; they need an instance to have passed onCreate first,
     * or there is no activity to check against.
     */
    private static DialerActivity dialerActivity;
    private static MaterialSearchView searchView;
    /**
     * Both start true, so before any request the app reads as not refused.
     */
    private static boolean audioPermissionAccept = true, contactPermissionAccept = true;

    SharedPreferences sharedPreferences;
    TabLayout tabLayout;
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // A missing key reads as "" and counts as signed out; only "true", in any case, lets the
        // screen build.
        if (!sharedPreferences.getString("isloginactive", "").equalsIgnoreCase("true")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Stored before the rest of setup so the static helpers have an activity as soon as
        // fragments start.
        dialerActivity = this;
        setContentView(R.layout.activity_dialer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        mCommManager = CommManager.getInstance(getApplicationContext(), null);
        session = new SessionManager(this, MY_PREFERANCES);
        // A second session over its own preferences file, kept apart from the main one.
        session_nps = new SessionManager(this, "nps_prefs");
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        // Started on each creation of this screen.
        startService(new Intent(this, KeepAliveService.class));
        // LinphoneService: com.twilio.voice calls and incoming-call notices
        startService(new Intent(this, LinphoneService.class));
        // Three independent requests with no order between them; each only writes its own store
        // when its reply is a 200.
        load_calling_setup();

        // The app's screens, one tab each (SMS is tab 3: the SMS notification and the screens it
        // leads to come back with selected_position 3).
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Added unselected, so no fragment shows until the select call below; the order here is
        // each tab's index into fragments.
        addTab("Dialer", new Dialer_Fragment());
        addTab("Call log", new CallLog_Fragment());
        addTab("Contacts", new Contact_Fragment_v3());
        addTab("SMS", new Sms_Fragment());
        addTab("Inbox", new CallLog_Fragment_v2());
        addTab("Reminders", new Call_reminder_f());
        addTab("Settings", new Settings_act_f());
        addTab("Credits", new Credit_fragment());
        addTab("Feedback", new Feedback());
        addTab("Leaderboard", new Leader_board_f());
        // Registered before the first select, so that select shows its fragment through
        // showFragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int position = getIntent().getIntExtra("selected_position", 0);
        // Positions at or past the tab count (10) fall back to the dialer tab.
        tabLayout.getTabAt(position < fragments.size() ? position : 0).select();
    }

    // What the dial paths read: the calling service per destination country (Dialer_Fragment's table,
    // ProviderDatabase), the SIP endpoints (EndpointDatabase), the calling code last dialled ("lastdial_cc").
    private void load_calling_setup() {
        String authToken = sharedPreferences.getString("authToken", ""), userId = sharedPreferences.getString("_id", "");
        WebService.users().get_country_provider(authToken, userId).enqueue(new Callback<OutgoingCallProvider_Response>() {
            @Override
            public void onResponse(Call<OutgoingCallProvider_Response> call, Response<OutgoingCallProvider_Response> response) {
                // On success the provider table is emptied and refilled; on failure or another
                // code the rows from an earlier run stay.
                if (response.code() == 200 && response.body().getData() != null) {
                    ProviderDatabase db_pro = new ProviderDatabase(getApplicationContext());
                    db_pro.deleteAllItems();
                    for (ProviderCountry_Model provider : response.body().getData()) {
                        db_pro.addProvider(provider);
                        try {
                            // Also keyed into Dialer_Fragment's static JSON table, country code to
                            // provider name, which the dial paths read.
                            Dialer_Fragment.jsonObject_twilio_country.put(provider.getCountry_code(), provider.getProvider_name());
                        } catch (JSONException e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OutgoingCallProvider_Response> call, Throwable t) {
            }
        });
        WebService.users().get_endpoints(authToken, userId).enqueue(new Callback<EndpointsDetail_Response>() {
            @Override
            public void onResponse(Call<EndpointsDetail_Response> call, Response<EndpointsDetail_Response> response) {
                if (response.code() == 200 && response.body().getEndpoints() != null) {
                    EndpointDatabase db_endpoint = new EndpointDatabase(getApplicationContext());
                    // Replaced wholesale, the same way as the provider table.
                    db_endpoint.deleteAllItems();
                    for (EndpointsDetail_Response.Endpoint e : response.body().getEndpoints()) {
                        // Row id is passed as 0; the other fields are the Android SIP user,
                        // password, host, protocol and provider.
                        db_endpoint.addEndpoint(new Endpoints_Model(0, e.getAndroidSipUser(), e.getAndroidSipPass(), e.getAndroidHostName(), e.getAndroidsipProtocol(), e.getAndroidProvider()));
                    }
                }
            }

            @Override
            public void onFailure(Call<EndpointsDetail_Response> call, Throwable t) {
            }
        });
        WebService.users().getlastdialcountry(authToken, userId).enqueue(new Callback<LastDialCountry_Response>() {
            @Override
            public void onResponse(Call<LastDialCountry_Response> call, Response<LastDialCountry_Response> response) {
                if (response.code() == 200 && response.body().getData() != null && response.body().getData().getCountryCode() != null) {
                    // Stored without "+", e.g. "+44" becomes "44".
                    sharedPreferences.edit().putString("lastdial_cc", response.body().getData().getCountryCode().replace("+", "")).commit();
                }
            }

            @Override
            public void onFailure(Call<LastDialCountry_Response> call, Throwable t) {
            }
        });
    }

    private void addTab(String title, Fragment fragment) {
        // Appended together with the tab, so a tab's position and its fragment's index stay equal.
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab().setText(title), false);
    }

    private void showFragment(int position) {
        // Closing the search first stops a query from one list carrying into the next screen.
        searchView.closeSearch();
        // replace with no back stack entry: one fragment fills the container, and back is handled
        // by onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragments.get(position)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dialer, menu);
        // Ties the search view to the toolbar's search item so the item opens it.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change_password) {
            startActivity(new Intent(this, ChangePassword_act.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Back from another tab returns to the dialer (as the call log's dial pad button and a sent
    // feedback do); back on the dialer leaves.
    @Override
    public void onBackPressed() {
        // Back first closes an open search, then returns to the dialer tab, and only on the dialer
        // leaves the activity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (tabLayout.getSelectedTabPosition() > 0) {
            tabLayout.getTabAt(0).select();
        } else {
            super.onBackPressed();
        }
    }

    public static MaterialSearchView getsearchview() {
        // Null until the first instance passes the login check in onCreate.
        return searchView;
    }

    // false once the user has refused the microphone; a later grant sets it again
    public static boolean isAudioPermissionAccept() {
        return audioPermissionAccept;
    }

    /**
     * Reads the current system grant, unlike isAudioPermissionAccept, which reports the user's
     * last answer.
     */
    public static boolean isAudioPermissionGranted() {
        return ContextCompat.checkSelfPermission(dialerActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAudio() {
        ActivityCompat.requestPermissions(dialerActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
    }

    public static boolean isContactPermissionAccept() {
        return contactPermissionAccept;
    }

    public static boolean isContactPermissionGranted() {
        return ContextCompat.checkSelfPermission(dialerActivity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestContacts() {
        // Asks for read and write together; the result handler looks only at the first answer,
        // which is READ_CONTACTS.
        ActivityCompat.requestPermissions(dialerActivity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cut short, counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_AUDIO) {
            audioPermissionAccept = granted;
        } else if (requestCode == REQUEST_CONTACTS) {
            contactPermissionAccept = granted;
        }
    }
}
