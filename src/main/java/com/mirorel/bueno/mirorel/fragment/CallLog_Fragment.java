/*
 * Shows the user's call history as a paged, swipeable list and lets the user replay call
 * recordings or call a number back from it. loaddata asks the web service for twenty entries at a
 * time, adds a date header row wherever the date changes, and passes the rows to CallLogAdapter;
 * the load-more callback from Endless drives the later pages. Swiping a row left opens
 * Calllog_detail with that row's fields. Swiping right checks stored credit and passes the row's
 * numbers to callAction, which cleans up the target number, checks it against blocked country
 * prefixes and places the call through CommManager. Tapping a play button opens a dialog around
 * the static MediaPlayer, and recordingstart carries its play or pause state across onStop and
 * onResume.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.Calllog_detail;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RecyclerViewClickListener;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.adapter.CallLogAdapter;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.CallLog;
import com.mirorel.bueno.mirorel.model.CallLog_Response;
import com.mirorel.bueno.mirorel.model.TagNames;
import com.mirorel.bueno.mirorel.model.WebService;
import com.example.loadmore.Endless;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps from the adapter arrive through onItemClick. The EndPointListner methods exist because
 * CommManager.getInstance is handed this fragment as its listener.
 */
public class CallLog_Fragment extends Fragment implements AdapterView.OnItemClickListener, EndPointListner {

    /**
     * Holds the application context taken in onCreate, not the activity. It is used for
     * preferences, analytics, toasts and CommManager.
     */
    private Context mcontext;
    RecyclerView recyclerViewCallog;
    /**
     * After each load this refers to the adapter's own list, so the positions the adapter reports
     * to the play handlers index the same rows, date headers included.
     */
    public ArrayList<CallLog> recordingCalllist;
    /**
     * Stays null until the first successful response. loaddata counts its non-header rows to build
     * the skip value and reads its last date to decide whether a new header row is needed.
     */
    public ArrayList<CallLog> callLoglist;
    public ImageView call_recording,tr_call_recording;
    CallLogAdapter callLogAdapter;
    CommManager commManager;


    public InternetConnectionManager internetConnection;

    public SeekBar seekBarProgress;
    /**
     * Row count of the adapter list, header rows included, refreshed after every successful load.
     */
    public int calllogsize;
    private static final String TAG = "CallLogFragment";

    /**
     * Static, so one player is shared by every instance of this fragment. Each play dialog assigns
     * a new player here, and the close button releases it.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * The preferences file is named by SplashActivity, so keys such as displayname, authToken and
     * _id that are read here come from that same file.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Util callLogUtil;
    TextView info_nocalls;

    /**
     * Read from the player on every play or pause tap. Both the seek-bar touch handler and the
     * progress updater scale by it, so until the first tap it is whatever value the previous
     * dialog left.
     */
    int mediaFileLengthInMilliseconds;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Position of the row last opened in the detail screen; onStop rebinds that row.
     */
    int item_position;
    FloatingActionButton flot_dialpad;

    /**
     * Cached value of the displayname preference. The value "free" keeps recordings from playing,
     * except voicemail recordings.
     */
    private String planName = "";
    /**
     * Runs the once-a-second seek-bar updates on the main thread. The close buttons clear it with
     * removeCallbacksAndMessages(null) so no update runs after the player is released.
     */
    private final Handler handler = new Handler();
    private TextPaint textPaint;

    //our callnum and name variables
    String fromNum = "";
    /**
     * These call fields belong to the fragment, not to a single swipe. onSwiped writes them and
     * the detail intent or callAction reads them, so a row whose call type is neither outgoing nor
     * incoming keeps the values from the previous swipe.
     */
    String toNum = "";
    String name = "";
    String departNum = "";
    String callDuration = "";
    String callType = "";
    String callName = "";
    String callerNumber = "";
    String departmentName = "";
    String recordingURL = "";
    String callStatus = "";
    String detailCallType = "";
    /**
     * Filled from the network_speed preference at the start of each callAction and sent as the
     * X-PH-Networkstrength header.
     */
    String net_speed = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, which holds during onCreate. The application
        // context is stored because it does not depend on the activity's lifetime.
        mcontext = getActivity().getApplicationContext();
        Log.e(TAG, "Call_log_fragment: onCreate");

    }


    /**
     * Wraps the RecyclerView so a loading footer is shown and a page callback fires as the user
     * scrolls. loaddata must call loadMoreComplete on every finished request so that later pages
     * can trigger.
     */
    private Endless endless;
    /**
     * Playback state shared with the lifecycle methods: "" means no dialog is playing, "start"
     * means playing, and "pause" means paused by a tap or by onStop.
     */
    public String recordingstart = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_calllog_v2, container, false);
        callLogUtil = new Util(getActivity());
        // mcontext is set in onCreate, which always runs before onCreateView, so it is available
        // here.
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        internetConnection = new InternetConnectionManager(getActivity());

        recyclerViewCallog = (RecyclerView) view.findViewById(R.id.callLogList);
        info_nocalls = (TextView) view.findViewById(R.id.info_nocalls);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerViewCallog.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));
        recyclerViewCallog.setLayoutManager(linearLayoutManager);

        View loadingView = View.inflate(getActivity(), R.layout.layout_loading, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Read once here. The play handlers read it again only if it is still empty.
        planName = sharedPreferences.getString("displayname", "");
        // CommManager.getInstance gets this fragment as its EndPointListner. The endpoint
        // callbacks at the end of the class are therefore what it calls on this screen.
        commManager = CommManager.getInstance(mcontext, this);


        flot_dialpad = (FloatingActionButton) view.findViewById(R.id.floatingActionButton_dialpad);
        // The dial-pad button just acts as the system back action on the host activity.
        flot_dialpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Buttons on transfer rows report their own recording URL and the two party names through
        // this listener, and these go to tr_recording_play rather than onItemClick.
        mListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position, String url, String fromname, String toname) {
                //If you click play button
                tr_recording_play(view,position,url,fromname,toname);

            }
        };


        callLogAdapter = new CallLogAdapter(mListener);

        // The loading layout becomes the list footer. The adapter is set through endless so that
        // it can add that footer row.
        endless = Endless.applyTo(recyclerViewCallog, loadingView);
        info_nocalls.setVisibility(View.GONE);
        // The list starts visible and the empty-state text hidden. The first response in loaddata
        // decides whether the text is shown.
        recyclerViewCallog.setVisibility(View.VISIBLE);
        endless.setAdapter(callLogAdapter);
        endless.setLoadMoreListener(new Endless.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // loaddata only checks whether the offset is zero. For any non-zero value it works
                // out the real skip count from the rows already held, so this sum never picks the
                // page itself.
                int offset = page + callLogAdapter.getLastId();
                loaddata(offset);
            }
        });

        callLogAdapter.setOnItemClickListener(this);
        try {
            // Clears any number typed earlier in the dial pad each time this view is built. A
            // failure to write is ignored.
            editor = sharedPreferences.edit();
            editor.putString("typed_number_dialer", "");
            editor.commit();
        } catch (Exception e) {
        }


        try {
            // Drag directions are 0, so rows cannot be reordered. Only left and right swipes are
            // handled.
            simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {


                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                      RecyclerView.ViewHolder target) {
                    // Returning false turns down every move, in line with the zero drag flags
                    // above.
                    return false;
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // Only swipes get the custom drawing. Any other state falls through to the
                    // default drawing at the end.
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                        try {
                            int position = holder.getAdapterPosition();
                            // Date header rows are not drawn or translated, so they stay still
                            // under a swipe. Any error, such as a stale adapter position, is
                            // swallowed and that frame is skipped.
                            if (callLogAdapter.getCallLogs().get(position).isDatelayoutShow()) {
                                Log.e(TAG, "getAdapterPosition_ " + position);
                            } else {
                                Log.e(TAG, "getAdapterPosition_else " + position);

                                View itemView = holder.itemView;
                                Paint p = new Paint();
                                // The font asset is loaded again on every frame of the swipe.
                                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanovasoft_medium.ttf");
                                // A positive dX means a swipe to the right. That reveals an orange
                                // strip from the row's left edge out to dX, labelled Call.
                                if (dX > 0) {
                                    p.setARGB(255, 255, 102, 0);
                                    c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);

                                    Drawable myDrawable = TextDrawable.builder()
                                            .beginConfig()
                                            .textColor(Color.WHITE)
                                            .useFont(font)
                                            .fontSize(40)
                                            .bold()
                                            .endConfig()
                                            .buildRect("Call", Color.TRANSPARENT);

                                    Bitmap mBitmap = drawableToBitmap(myDrawable);
                                    // The label sits 16 dp from the left edge and is centred
                                    // vertically. For a row with top 200 and bottom 350 and a 50
                                    // px bitmap, y = 200 + (150 - 50) / 2 = 250.
                                    c.drawBitmap(mBitmap, itemView.getLeft() + convertDpToPx(16), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - mBitmap.getHeight()) / 2, p);
                                } else {
                                    p.setARGB(255, 255, 102, 0);
                                    // dX is negative when swiping left, so getRight() + dX is
                                    // where the strip starts. A dX of -300 on a row ending at 1080
                                    // fills 780 to 1080, labelled Details.
                                    c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);

                                    Drawable myDrawable = TextDrawable.builder()
                                            .beginConfig()
                                            .textColor(Color.WHITE)
                                            .useFont(font)
                                            .fontSize(40)
                                            .bold()
                                            .endConfig()
                                            .buildRect("Details", Color.TRANSPARENT);

                                    Bitmap mBitmap = drawableToBitmap(myDrawable);
                                    // The label is right-aligned 16 dp inside the right edge. With
                                    // right 1080, 16 dp = 42 px and a 180 px bitmap, x = 1080 - 42
                                    // - 180 = 858.
                                    c.drawBitmap(mBitmap, (float) itemView.getRight() - convertDpToPx(16) - mBitmap.getWidth(), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - mBitmap.getHeight()) / 2f, p);
                                }

                                //Fade out the view as it is swiped out of view
                                final float alpha = 1 - Math.abs(dX) / (float) holder.itemView.getWidth();
                                // Opacity falls linearly with swipe distance. On a 1080 px row, dX
                                // = 270 gives 1 - 270/1080 = 0.75, and a full-width swipe gives 0.
                                holder.itemView.setAlpha(alpha);
                                // super.onChildDraw is not called for swipes, so the row has to be
                                // moved by hand or it would stay put while the strip is drawn.
                                holder.itemView.setTranslationX(dX);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Idle and drag states keep ItemTouchHelper's default translation.
                        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
                    }
                }

                private int convertDpToPx(int dp) {
                    // Scales by physical horizontal dpi over 160 rather than by the display
                    // density. At an xdpi of 320, 16 dp becomes round(16 * 2.0) = 32 px.
                    return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
                    // Converting padding in DP to padding in PX
                }


                //this method will be called when the item is swiped
                @Override
                public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                    //Getting the position of the item to swipe


                    int position = holder.getAdapterPosition();
                    // If getCallLogs throws, this stays null and each later block fails and is
                    // silently swallowed, so the swipe does nothing.
                    ArrayList<CallLog> calllogsArrayList = null;

                    try {
                        calllogsArrayList = callLogAdapter.getCallLogs();

                        // For an outgoing row the other party is the To side and our line is the
                        // From side. The line's label falls back to its number when the From name
                        // is empty.
                        if (calllogsArrayList.get(position).getCallType().equalsIgnoreCase("outgoing")) {
                            callType = "Outgoing call";
                            callerNumber = calllogsArrayList.get(position).getTo();
                            callName = calllogsArrayList.get(position).getToName();
                            departNum = calllogsArrayList.get(position).getFrom();
                            if (calllogsArrayList.get(position).getFromName().equalsIgnoreCase("")) {
                                departmentName = calllogsArrayList.get(position).getFrom();
                            } else {
                                departmentName = calllogsArrayList.get(position).getFromName();
                            }
                        } else if (calllogsArrayList.get(position).getCallType().equalsIgnoreCase("incoming")) {
                            // For an incoming row the roles are swapped: the caller is From and
                            // our line is To, again using the number when the name is empty.
                            callType = "Incoming call";
                            callName = calllogsArrayList.get(position).getFromName();
                            callerNumber = calllogsArrayList.get(position).getFrom();
                            departNum = calllogsArrayList.get(position).getTo();
                            if (calllogsArrayList.get(position).getToName().equalsIgnoreCase("")) {
                                departmentName = calllogsArrayList.get(position).getTo();
                            } else {
                                departmentName = calllogsArrayList.get(position).getToName();
                            }
                        }
                        // Status, recording URL and duration are copied for every call type, even
                        // when neither branch above matched.
                        callStatus = calllogsArrayList.get(position).getCallstatus();
                        recordingURL = calllogsArrayList.get(position).getRecordingUrl();
                        callDuration = calllogsArrayList.get(position).getCallDuration();
                    } catch (Exception e) {
                    }


                    // A left swipe opens the detail screen and a right swipe starts a call.
                    // Analytics logs each under the same event name with a different swipe_at
                    // value.
                    if (direction == ItemTouchHelper.LEFT) {

                        try {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                            Bundle swip_detail = new Bundle();
                            swip_detail.putString("swipe_at", "calllog_detail");
                            mFirebaseAnalytics.logEvent("ch_swipe", swip_detail);

                        } catch (Exception e) {
                        }
                        try {
                            // A left swipe on a date header row opens nothing.
                            if (calllogsArrayList.get(position).isDatelayoutShow()) {

                            } else {
                                // The detail screen gets both the direction-resolved fields from
                                // above and the raw To/From values and names, so it can redo the
                                // mapping itself.
                                Intent intent = new Intent(getActivity(), Calllog_detail.class);
                                intent.putExtra("detail_department", departmentName);
                                intent.putExtra("detail_name", callName);
                                intent.putExtra("detail_number", callerNumber);
                                intent.putExtra("detail_type", callType);
                                intent.putExtra("detail_duration", callDuration);
                                intent.putExtra("detail_record_url", recordingURL);
                                intent.putExtra("detail_call_status", callStatus);
                                intent.putExtra("position", position);
                                intent.putExtra("department_number", departNum);

                                Log.e(TAG, "To" + calllogsArrayList.get(position).getTo());
                                Log.e(TAG, "FromName" + calllogsArrayList.get(position).getFromName());
                                Log.e(TAG, "From" + calllogsArrayList.get(position).getFrom());
                                Log.e(TAG, "ToName" + calllogsArrayList.get(position).getToName());
                                intent.putExtra("calling_getto", calllogsArrayList.get(position).getTo());
                                intent.putExtra("calling_gettoname", calllogsArrayList.get(position).getToName());
                                intent.putExtra("calling_getfrom", calllogsArrayList.get(position).getFrom());
                                intent.putExtra("calling_getfromname", calllogsArrayList.get(position).getFromName());
                                intent.putExtra("detail_contact_id", calllogsArrayList.get(position).getContactId());
                                intent.putExtra("detail_contact_email", calllogsArrayList.get(position).getContactEmail());
                                intent.putExtra("detail_contact_company", calllogsArrayList.get(position).getContactCompany());
                                intent.putExtra("detail_page_position", calllogsArrayList.get(position).getPage_position());
                                intent.putExtra("is_warmtransfer_flag", calllogsArrayList.get(position).isWarmTransferFlag());
                                intent.putExtra("call_time", calllogsArrayList.get(position).getDate() + " " + calllogsArrayList.get(position).getTime());
                                intent.putExtra("ch_numberID", calllogsArrayList.get(position).getChNumberId());
                                intent.putExtra("ch_callerName", calllogsArrayList.get(position).getCallerName());
                                intent.putExtra("call_notes", calllogsArrayList.get(position).getCallNotes());
                                intent.putExtra("call_sid", calllogsArrayList.get(position).getCallSid());
                                // Only an explicit Boolean.FALSE gives "false". Both true and null
                                // give "true".
                                intent.putExtra("credit_flag", Boolean.FALSE.equals(calllogsArrayList.get(position).getCreditFlage()) ? "false" : "true");
                                // This mapping is inverted on purpose in the code: Boolean.FALSE
                                // gives "true", while true or null gives "false".
                                intent.putExtra("low_credit_flag", Boolean.FALSE.equals(calllogsArrayList.get(position).getDeviceLowCreditFlage()) ? "true" : "false");
                                intent.putExtra("transcription_text", calllogsArrayList.get(position).getTranscriptionText());
                                intent.putExtra("Extensioncall", calllogsArrayList.get(position).getExtensionCall());
                                intent.putExtra("tagNames", calllogsArrayList.get(position).getTagNameMulti());
                                intent.putExtra("from_inbox", "false");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Recorded so onStop can rebind this row once the detail screen
                                // covers the fragment.
                                item_position = position;
                                startActivity(intent);
                                // The slide-in animation is applied to the host activity right
                                // after startActivity.
                                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.nothing);

                            }

                        } catch (Exception e) {

                        }


                    } else if (direction == ItemTouchHelper.RIGHT) {
                        try {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                            Bundle swip_call = new Bundle();
                            swip_call.putString("swipe_at", "calllog_call");
                            mFirebaseAnalytics.logEvent("ch_swipe", swip_call);

                        } catch (Exception e) {
                        }

                        try {
                            // A missing available_credits key reads as 1.0, so calls are allowed
                            // until a balance has been stored.
                            Float credit = sharedPreferences.getFloat("available_credits", 1.0f);
                            Log.e(TAG, "" + credit);

                            // To call back, the outgoing case reuses the same From line and To
                            // number. The incoming case swaps them, so our line that took the call
                            // dials the original caller.
                            if (calllogsArrayList.get(position).getCallType().equalsIgnoreCase("outgoing")) {
                                fromNum = calllogsArrayList.get(position).getFrom();
                                name = calllogsArrayList.get(position).getFromName();
                                toNum = calllogsArrayList.get(position).getTo();

                                fromNum = calllogsArrayList.get(position).getFrom();

                            } else if (calllogsArrayList.get(position).getCallType().equalsIgnoreCase("incoming")) {
                                fromNum = calllogsArrayList.get(position).getTo();
                                name = calllogsArrayList.get(position).getToName();
                                toNum = calllogsArrayList.get(position).getFrom();

                            }

                            // Only a strictly positive balance starts the call. Zero or a negative
                            // balance shows the credit toast instead.
                            if (credit > 0.0f) {
                                try {
                                    callAction(fromNum, toNum, name, position);

                                } catch (Exception e) {
                                    // Rebinding the swiped row puts it back in place, since a
                                    // right swipe does not take it out of the list.
                                    callLogAdapter.notifyItemChanged(position);
                                    Log.e(TAG, "Exception_swipe_call" + e.getMessage());
                                }
                            } else {
                                callLogAdapter.notifyItemChanged(position);
                                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }

                    }
                }

            };


        } catch (Exception e) {
        }
        try {
            // Built in its own try so that the swipe callback is attached even when something
            // above failed. If the callback itself was never built, this fails silently too.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recyclerViewCallog);

        } catch (Exception e) {
        }

        return view;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, so that bitmap is returned without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        // Drawables that have no intrinsic size, reported as 0 or -1, are drawn into a 180 by 150
        // bitmap.
        width = width > 0 ? width : 180; //Can also replace this with Canvas's width
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 150; //Can also replace this with Canvas's height

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched over the whole ARGB_8888 bitmap before drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    ItemTouchHelper.SimpleCallback simpleCallback;
    private Paint p = new Paint();

    /**
     * Filled from the tdb_outcallcountry list on each callAction. Any target number that starts
     * with one of these entries is not dialled.
     */
    public ArrayList<String> outcallcountries = null;

    //use for start Audio player
    private RecyclerViewClickListener mListener;

    /**
     * Plays a row's recording in a modal dialog with play/pause and seek. position indexes
     * recordingCalllist, so a tap made before the first load completes has no list to read from.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        call_recording = (ImageView) view.findViewById(R.id.btn_recording_play);

        // The play button stays disabled while a dialog is open, so only one player is created at
        // a time. Closing, a failed data source and the free-plan path each enable it again.
        call_recording.setEnabled(false);
        if (planName.equals("")) {
            planName = sharedPreferences.getString("displayname", "");
        }
        String getCall_hold_status = "";
        try {
            getCall_hold_status = sharedPreferences.getString("getCallHold_status", "");
        } catch (Exception e) {

        }

        // && binds tighter than ||. Playback is allowed when the plan is not free and
        // getCallHold_status is not "false", or whenever the row's status is exactly "Voice Mail".
        if (!planName.equals("free") && (!getCall_hold_status.equalsIgnoreCase("false")) || recordingCalllist.get(position).getCallstatus().equals("Voice Mail")) {
            // Replaces the static player. Any earlier player was released when its dialog closed.
            mediaPlayer = new MediaPlayer();
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            // Back presses and outside taps cannot close the dialog, so closing always goes
            // through btnclose and its cleanup.
            alertDialog.setCancelable(false);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.recording_play_dialog, null);
            TextView callingstate = (TextView) dialogView.findViewById(R.id.callingstate);
            TextView callfromnumber = (TextView) dialogView.findViewById(R.id.callfromnumber);
            TextView callingtime = (TextView) dialogView.findViewById(R.id.callingtime);
            final ImageView btn_recordingPlay = (ImageView) dialogView.findViewById(R.id.btn_recordingPlay);
            final LinearLayout layoutplay_call_recording = (LinearLayout) dialogView.findViewById(R.id.layoutplay_call_recording);
            final Button btnclose = (Button) dialogView.findViewById(R.id.btnclose);
            // The field is pointed at this dialog's seek bar, so onResume updates the bar most
            // recently shown.
            seekBarProgress = (SeekBar) dialogView.findViewById(R.id.SeekBarplay);
            alertDialog.setCanceledOnTouchOutside(false);

            layoutplay_call_recording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The length is taken on each tap, after preparation, so seek and progress use
                    // the real duration.
                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                    Log.e(TAG, "onClick: " + mediaPlayer.getDuration());

                    // One handler serves as both play and pause. The icon and recordingstart are
                    // set to match the new state.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        recordingstart = "start";
                        btn_recordingPlay.setImageResource(R.drawable.ic_pause_white_24dp);
                    } else {
                        mediaPlayer.pause();
                        recordingstart = "pause";
                        btn_recordingPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    }

                    // While playing this starts the once-a-second update chain. When pausing it
                    // just sets the bar once.
                    primarySeekBarProgressUpdater(seekBarProgress, mediaPlayer);
                }
            });
            // Taps are ignored until prepareAsync finishes, because the player cannot start before
            // it is prepared.
            layoutplay_call_recording.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    layoutplay_call_recording.setEnabled(true);
                    // Simulates a tap, so playback starts on its own as soon as the stream is
                    // ready.
                    layoutplay_call_recording.performClick();
                }
            });
            try {
                // Streams from the row's URL. An empty or bad URL throws here, or later reaches
                // the error listener.
                mediaPlayer.setDataSource(recordingCalllist.get(position).getRecordingUrl());
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // If the source cannot be set, the player is released, the button is enabled again
                // and no dialog is shown.
                mediaPlayer.release();
                call_recording.setEnabled(true);
                return;
            }

            seekBarProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mediaPlayer.isPlaying()) {
                        SeekBar sb = (SeekBar) v;
                        // Maps the bar's 0 to 100 progress onto the track. For a 125,400 ms file,
                        // 125400 / 100 = 1254, and progress 40 seeks to 50,160 ms. The integer
                        // division drops up to 99 ms.
                        int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                        mediaPlayer.seekTo(playPositionInMilliseconds);
                    }
                    // Returning false lets the SeekBar handle the touch too, so the thumb still
                    // moves.
                    return false;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The buffered percentage is shown as the bar's secondary progress.
                    seekBarProgress.setSecondaryProgress(percent);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the icon is reset when playback ends. recordingstart keeps its value.
                    btn_recordingPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }
            });
            // A call type that matches neither branch below leaves all three labels null.
            String calltypetext = null, toOrFromtext = null, timeText = null;
            // These comparisons are case-sensitive, unlike the equalsIgnoreCase checks used for
            // swipes.
            if (recordingCalllist.get(position).getCallType().equals("Incoming")) {
                // The name is shown if present and the number otherwise, for example "+15550100
                // called you".
                calltypetext = recordingCalllist.get(position).getFromName().equals("") ? recordingCalllist.get(position).getFrom() + " called you" : recordingCalllist.get(position).getFromName() + " called you";
                toOrFromtext = recordingCalllist.get(position).getToName().equals("") ? "via " + recordingCalllist.get(position).getTo() : "via " + recordingCalllist.get(position).getToName();
                timeText = recordingCalllist.get(position).getTime();
            }
            else if (recordingCalllist.get(position).getCallType().equals("Outgoing")) {
                calltypetext = recordingCalllist.get(position).getToName().equals("") ? "You called " + recordingCalllist.get(position).getTo() : "You called " + recordingCalllist.get(position).getToName();
                toOrFromtext = recordingCalllist.get(position).getFromName().equals("") ? "via " + recordingCalllist.get(position).getFrom() : "via " + recordingCalllist.get(position).getFromName();
                timeText = recordingCalllist.get(position).getTime();
            }
            callingstate.setText(calltypetext);
            callfromnumber.setText(toOrFromtext);
            callingtime.setText(timeText);
            alertDialog.setView(dialogView);
            // Closing dismisses the dialog, stops pending progress updates before releasing the
            // player so none of them touch it, resets the state and enables the button again.
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                    recordingstart = "";
                    call_recording.setEnabled(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any playback error goes through the close button's cleanup. Returning true
                    // marks the error as handled, so the completion listener is not called.
                    btnclose.performClick();
                    return true;
                }
            });
            // getContext() is assumed to be an Activity. The dialog is not shown while that
            // activity is finishing.
            if (!((Activity) getContext()).isFinishing()) {
                alertDialog.show();
            }
        } else {
            // For a blocked plan a caution dialog is shown instead, and the button is enabled
            // again at once.
            freeplaninfo();
            call_recording.setEnabled(true);
        }
    }

    /**
     * Same player dialog as onItemClick, but for transfer rows. The URL and the two party names
     * come straight from the adapter callback, while the Voice Mail check still reads
     * recordingCalllist at that position.
     */
    private void tr_recording_play(View v, int position,final String url, String fromname, String toname) {

        tr_call_recording = (ImageView) v.findViewById(R.id.tr_btn_recording_play);

        tr_call_recording.setEnabled(false);
        if (planName.equals("")) {
            planName = sharedPreferences.getString("displayname", "");
        }
        String getCall_hold_status = "";
        try {
            getCall_hold_status = sharedPreferences.getString("getCallHold_status", "");
        } catch (Exception e) {

        }

        // Same rule as in onItemClick: not free and hold status not "false", or a Voice Mail row.
        if (!planName.equals("free") && (!getCall_hold_status.equalsIgnoreCase("false")) || recordingCalllist.get(position).getCallstatus().equals("Voice Mail")) {
            mediaPlayer = new MediaPlayer();
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setCancelable(false);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The transfer layout has its own title view, tr_callingstate, set from the two names.
            View dialogView = inflater.inflate(R.layout.recording_play_dialog2, null);
            TextView callingstate = (TextView) dialogView.findViewById(R.id.tr_callingstate);
            TextView callfromnumber = (TextView) dialogView.findViewById(R.id.callfromnumber);
            TextView callingtime = (TextView) dialogView.findViewById(R.id.callingtime);
            try {
                if(fromname != null){
                    // The title is filled only when fromname is non-null, for example "A
                    // transferred call to B". A null toname prints as "null".
                    callingstate.setText(fromname +" transferred call to "+ toname);
                }
            }catch (Exception e){
                Log.e(TAG,"exception_ "+e.getMessage()+":"+position);
            }

            final ImageView btn_recordingPlay = (ImageView) dialogView.findViewById(R.id.btn_recordingPlay);
            final LinearLayout layoutplay_call_recording = (LinearLayout) dialogView.findViewById(R.id.layoutplay_call_recording);
            final Button btnclose = (Button) dialogView.findViewById(R.id.btnclose);
            seekBarProgress = (SeekBar) dialogView.findViewById(R.id.SeekBarplay);
            alertDialog.setCanceledOnTouchOutside(false);

            layoutplay_call_recording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                    Log.e(TAG, "onClick: " + mediaPlayer.getDuration());

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        recordingstart = "start";
                        btn_recordingPlay.setImageResource(R.drawable.ic_pause_white_24dp);
                    } else {
                        mediaPlayer.pause();
                        recordingstart = "pause";
                        btn_recordingPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    }

                    primarySeekBarProgressUpdater(seekBarProgress, mediaPlayer);
                }
            });
            layoutplay_call_recording.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    layoutplay_call_recording.setEnabled(true);
                    layoutplay_call_recording.performClick();
                }
            });
            try {
                // Uses the URL passed in by the adapter rather than reading one from the row list.
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                tr_call_recording.setEnabled(true);
                return;
            }

            seekBarProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mediaPlayer.isPlaying()) {
                        SeekBar sb = (SeekBar) v;
                        int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                        mediaPlayer.seekTo(playPositionInMilliseconds);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    seekBarProgress.setSecondaryProgress(percent);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    btn_recordingPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }
            });
            alertDialog.setView(dialogView);
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                    recordingstart = "";
                    tr_call_recording.setEnabled(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    btnclose.performClick();
                    return true;
                }
            });
            if (!((Activity) getContext()).isFinishing()) {
                alertDialog.show();
            }
        } else {
            freeplaninfo();
            tr_call_recording.setEnabled(true);
        }
    }

    /**
     * Shows the played share as a percent. At 30,000 ms into a 120,000 ms file, (30000 / 120000f)
     * * 100 = 25. It posts itself again every 1000 ms while the player is playing and stops once
     * it is paused or finished.
     */
    private void primarySeekBarProgressUpdater(final SeekBar seekBarProgress, final MediaPlayer mediaPlayer) {

        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"

        if (mediaPlayer.isPlaying()) {

            Runnable notification = new Runnable() {
                @Override
                public void run() {
                    primarySeekBarProgressUpdater(seekBarProgress, mediaPlayer);
                }
            };
            handler.postDelayed(notification, 1000);

        }

    }


    public void freeplaninfo() {
        // Tapping the caution layout is the only way the dialog's code dismisses it.
        final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.recording_play_caution, null);
        LinearLayout layoutcaution_call_recording = (LinearLayout) dialogView.findViewById(R.id.layoutcaution_call_recording);


        alertDialog1.setView(dialogView);
        layoutcaution_call_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });

        alertDialog1.show();
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.e("CallLogFragment", "onStop: called");
        // If a recording is playing when the fragment stops, it is paused and marked "pause", so
        // onResume starts it again. A recording the user paused is also left at "pause", so it
        // restarts on resume too.
        if (recordingstart.equals("start")) {
            mediaPlayer.pause();
            recordingstart = "pause";
        } else if (recordingstart.equals("pause")) {
            recordingstart = "pause";
        }

        try {
            // Rebinds the row last opened in the detail screen. Before any such row this is
            // position 0. Errors are only logged.
            callLogAdapter.notifyItemChanged(item_position);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("CallLogFragment", "onDestroy: called");
        // Clearing the state means a later resume does not try to use a player that is gone.
        recordingstart = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: Called");
        // With "start" still set, the player was not paused by onStop, so this only changes the
        // state to "pause" and does not start it.
        if (recordingstart.equals("start")) {
            Log.e(TAG, "onResume: ");
            recordingstart = "pause";
        } else if (recordingstart.equals("pause")) {
            // Restarts a player paused by onStop and starts the seek-bar updates again.
            mediaPlayer.start();
            primarySeekBarProgressUpdater(seekBarProgress, mediaPlayer);
            recordingstart = "start";
            Log.e(TAG, "onResume: recording play again: " + recordingstart);
        } else {
            recordingstart = "";
        }
        try {
            // When the addcontact flag is "true", CommManager rebuilds the contacts list with
            // argument 3. The flag is then always reset to "false" just below, so this runs at
            // most once per setting.
            String addcontact = sharedPreferences.getString("addcontact", "");
            if (addcontact.equals("true")) {
                commManager.CreateMirorelContactsList(3);
            }

        } catch (Exception e) {
        }
        try {
            editor = sharedPreferences.edit();
            editor.putString("addcontact", "false");
            editor.commit();
        } catch (Exception e) {
        }
        try {
            String addcontact_from_detail_status = sharedPreferences.getString("addcontact_from_detail", "");
            String addcontact_from_detail_page = sharedPreferences.getString("addcontact_from_detail_page", "");
            Log.e(TAG, "addcontact_from_detail_status " + addcontact_from_detail_status);
            // "true" reloads using the stored page and "true_notadded" only clears the flags. Any
            // other value, including a missing key, clears them and reloads the first page, so a
            // plain resume always refreshes the list.
            if (addcontact_from_detail_status.equalsIgnoreCase("true")) {
                editor = sharedPreferences.edit();
                editor.putString("addcontact_from_detail", "false");
                editor.putString("addcontact_from_detail_page", "0");
                editor.commit();
                if (addcontact_from_detail_page != null) {
                    // A stored "0" gives a full first-page reload. Any other number takes
                    // loaddata's non-first path and appends the rows after the ones already shown.
                    // A value that is not a number throws and lands in the catch, which reloads
                    // page 0.
                    loaddata(Integer.parseInt(addcontact_from_detail_page));
                }
            } else if (addcontact_from_detail_status.equalsIgnoreCase("true_notadded")) {
                editor = sharedPreferences.edit();
                editor.putString("addcontact_from_detail", "false");
                editor.putString("addcontact_from_detail_page", "0");
                editor.commit();
            } else {
                editor = sharedPreferences.edit();
                editor.putString("addcontact_from_detail", "false");
                editor.putString("addcontact_from_detail_page", "0");
                editor.commit();
                loaddata(0);
            }


        } catch (Exception e) {
            // Any failure while reading or writing these flags falls back to a fresh first-page
            // load.
            loaddata(0);
        }

    }


    //Util call for outgoing call
    public void callAction(String fromNum, String toNum, String fromname, int position) {
        // Places a call from fromNum to toNum through CommManager after the permission,
        // connectivity and login checks, then rebinds the swiped row at position. Each path that
        // stops early also rebinds or returns quietly, except the permission request.
        try {
            net_speed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {
            net_speed = "";
        }
        // Puts the swiped row back right away, before any check that might return.
        callLogAdapter.notifyItemChanged(position);

        Log.e(TAG,toNum+"Unformattted");
        // When permission has not been accepted, DialerActivity is asked to request it and no call
        // is made. When it is accepted but not granted, or there is no connection, the method just
        // returns.
        if (DialerActivity.isAudioPermissionAccept()) {
            if (!DialerActivity.isAudioPermissionGranted() || !internetConnection.isConnectingToInternet()) {
                return;
            }

            // A missing or failed login starts a new endpoint login and does not dial. The user
            // has to swipe again after logging in.
            if ((commManager.getLoginStatus() == null) || (commManager.getLoginStatus() == "failed")) {
                startplivoLoginAgain();
                try {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                    Bundle call_calllog = new Bundle();
                    call_calllog.putString("call_at", "call_log");
                    mFirebaseAnalytics.logEvent("ch_call", call_calllog);

                } catch (Exception e) {
                }
            } else {
                String fromformatnumber = fromNum;
                // Whitespace, Unicode punctuation and em dashes are removed. "+" is a math symbol
                // rather than punctuation, so it stays: "+1 (555) 010-0199" becomes
                // "+15550100199".
                String toFormattedString = toNum.replaceAll("\\s+", "");
                toFormattedString = toFormattedString.replaceAll("\\p{P}", "");
                String toformatnumber = toFormattedString.replace("\u2014", "");
                // A number left empty after cleanup is not dialled. The row is only rebound.
                if (toformatnumber.length() >0) {
                    editor = sharedPreferences.edit();
                    // The stored number drops the first character, which is expected to be the
                    // leading "+", as does the number dialled below.
                    editor.putString("tonumber", toformatnumber.substring(1));
                    editor.putString("logfromnumber", fromformatnumber);
                    editor.putString("logfromname", fromname);
                    editor.commit();
                    try {

                        // The cleaned number is compared, ignoring case, against fixed strings
                        // that mark numbers which cannot be called back. Any match shows a toast
                        // instead of dialling.
                        if (toformatnumber.equalsIgnoreCase("+Restricted")) {
                            Toast.makeText(getContext(), "This is not valid number.", Toast.LENGTH_LONG).show();
                            callLogAdapter.notifyItemChanged(position);
                        } else if (toformatnumber.equalsIgnoreCase("+anonymous")) {
                            Toast.makeText(getContext(), "This is not valid number.", Toast.LENGTH_LONG).show();
                            callLogAdapter.notifyItemChanged(position);
                        } else if (toformatnumber.equalsIgnoreCase("+anonymous")) {
                            Toast.makeText(getContext(), "This is not valid number.", Toast.LENGTH_LONG).show();
                            callLogAdapter.notifyItemChanged(position);
                        } else if (toformatnumber.equalsIgnoreCase("+sipRestrictedphoneplivocom")) {
                            Toast.makeText(getContext(), "This is not valid number.", Toast.LENGTH_LONG).show();
                            callLogAdapter.notifyItemChanged(position);
                        } else {
                            // Both numbers lose their first character. An empty fromNum makes
                            // substring throw, which ends in the maintenance toast below.
                            String Fromnumbercuted = fromformatnumber.substring(1);
                            String Tonumbercuted = toformatnumber.substring(1);

                            Log.e(TAG, "Number: " + Tonumbercuted);

                            outcallcountries = new ArrayList<>();
                            TinyDB tinyDB = new TinyDB(getContext());
                            outcallcountries = tinyDB.getListString("tdb_outcallcountry");
                            // Without a stored list the call goes ahead with no country check.
                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e(TAG, "onClick: " + size);
                                boolean isAllowed = true;

                                for (int i = 0; i < size; i++) {
                                    // Compares the first prefix-length characters of the target
                                    // with each listed prefix, and any match blocks the call. With
                                    // "44" listed, "447700900000" is blocked. A prefix longer than
                                    // the number makes substring throw, which is caught below.
                                    String prefix = Tonumbercuted.substring(0, outcallcountries.get(i).length());
                                    Log.e(TAG, "ToNumber Prefix: " + prefix + " equals to " + outcallcountries.get(i));
                                    if (prefix.equals(outcallcountries.get(i))) {
                                        isAllowed = false;
                                    }
                                }
                                Log.e(TAG, "onClick: " + isAllowed);
                                if (isAllowed) {
                                    Log.e("CallLogAdapter", "XPH Number" + Fromnumbercuted);
                                    // Extra X-PH headers sent with the call: the calling line
                                    // without its first character, the stored user id, the device
                                    // type and the last measured network speed.
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("X-PH-Fromnumber", Fromnumbercuted);
                                    headers.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    headers.put("X-PH-Devicetype", "android");
                                    headers.put("X-PH-Networkstrength", net_speed);
                                    commManager.makeOutgoingCall(toformatnumber.substring(1), headers);
                                    callLogAdapter.notifyItemChanged(position);
                                } else {
                                    try {

                                        // If the caution dialog cannot be shown, a toast with the
                                        // same message is shown instead.
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {
                                        Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                Log.e("CallLogAdapter", "XPH Number" + Fromnumbercuted);
                                Map<String, String> headers = new HashMap<>();
                                headers.put("X-PH-Fromnumber", Fromnumbercuted);
                                headers.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                headers.put("X-PH-Devicetype", "android");
                                headers.put("X-PH-Networkstrength", net_speed);
                                commManager.makeOutgoingCall(toformatnumber.substring(1), headers);
                                callLogAdapter.notifyItemChanged(position);

                            }
                        }
                    } catch (Exception e) {
                        // Any error while preparing or placing the call is logged and reported
                        // with a generic toast, and the row is rebound.
                        Log.e("CallLogAdapter", "Outgoing Call Error: " + e);
                        try {
                            Toast.makeText(getContext(), "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e2) {

                        }
                        callLogAdapter.notifyItemChanged(position);
                    }


                } else {
                    Log.e(TAG, "Check Number");
                    callLogAdapter.notifyItemChanged(position);
                }

                Log.e(TAG, toformatnumber);
            }

        } else {
            // Audio record permissions have not been granted before.  Ask for permission.
            DialerActivity.requestAudio();
        }

    }

    // offset 0 loads the first page afresh; any other offset loads the page after the logs shown
    private void loaddata(int offset) {
        // With no connection nothing is requested, so the spinner is not shown and the Endless
        // footer is not marked complete.
        if (!internetConnection.isConnectingToInternet()) {
            return;
        }
        // A null list is treated as a first load even when the offset is non-zero, so an early
        // page callback cannot append to a list that does not exist.
        final boolean first = offset == 0 || callLoglist == null;
        int shown = 0;
        if (!first) {
            for (CallLog log : callLoglist) {
                // Date header rows are not server records, so only real rows count towards the
                // skip. For example, 20 calls under 3 date headers give skip 20, not 23.
                if (!log.isDatelayoutShow()) shown++;
            }
        }
        final int skip = shown;
        Map<String, String> map = new HashMap<>();
        // Pages hold 20 entries. The server skips the rows already shown.
        map.put("skip", String.valueOf(skip));
        map.put("limit", "20");
        // Only first loads show the blocking spinner. Later pages rely on the list's loading
        // footer.
        if (first) callLogUtil.showPopupProgressSpinner(true);
        // Authenticates with the stored authToken and user _id. The callback runs on the main
        // thread, so it can touch views.
        WebService.users().callLog(sharedPreferences.getString("authToken", ""), "android", sharedPreferences.getString("_id", ""), map).enqueue(new Callback<CallLog_Response>() {
            @Override
            public void onResponse(Call<CallLog_Response> call, Response<CallLog_Response> response) {
                if (first) callLogUtil.showPopupProgressSpinner(false);
                // Any non-200 code, a missing body or data, or a detached fragment ends the
                // request without changing the list. loadMoreComplete still runs, so later pages
                // can be requested.
                if (response.code() != 200 || response.body() == null || response.body().getData() == null || getActivity() == null) {
                    endless.loadMoreComplete();
                    return;
                }
                ArrayList<CallLog> logs = new ArrayList<>();
                // Seeding with the last row's date keeps a page that continues the same day from
                // adding a second header for it. A first load starts from "" so that its first
                // record always gets a header.
                String lastDate = first || callLoglist.isEmpty() ? "" : callLoglist.get(callLoglist.size() - 1).getDate();
                for (CallLog_Response.Data d : response.body().getData()) {
                    // A header row is added whenever the display date changes. Records dated
                    // Today, Today, Yesterday give: header Today, row, row, header Yesterday, row.
                    if (!d.getDateToShow().equals(lastDate)) {
                        lastDate = d.getDateToShow();
                        logs.add(new CallLog(true, lastDate));
                    }
                    // skip / 20 stores the page number on every row, for example skip 40 gives
                    // "2", which is passed to the detail screen. Tag names are kept as one string,
                    // or "" when the list is empty.
                    logs.add(new CallLog(false, d.getCallType(), d.getFrom(), d.getTo(), d.getTime(), d.getCallDuration(), d.getFromName(), d.getToName(),
                            d.getCallHoldFilePath(), d.getRecordingUrl(), d.getRecordingStatus(), d.getCallStatus(), "", "", "", "", "0", "", false,
                            d.getContactCompany(), d.getContactEmail(), d.getContactId(), String.valueOf(skip / 20), d.getContactType(), d.getCreatedDate(),
                            d.getWarmTransferFlag(), d.getDateToShow(), d.getChNumberId(), d.getCallerName(), d.getCallNotes(), d.getNetworkDisturbance(),
                            d.getRecordingDisplay(), d.getCallSid(), d.getCreditFlage(), d.getDeviceLowCreditFlage(), "", "", "", "", d.getTranscriptionText(),
                            d.getExtensionCall(), d.getWarmTransferTo(), d.getWarmTransferFrom(), new ArrayList<TagNames>(), d.get_id(),
                            d.getTagNames().isEmpty() ? "" : String.valueOf(d.getTagNames())));
                }
                // A first load replaces the adapter's data, and the empty-state text appears only
                // when the page has no rows at all.
                if (first) {
                    callLoglist = logs;
                    callLogAdapter.setData(getActivity(), callLoglist, new ArrayList<TagNames>(), getActivity(), "", mListener);
                    info_nocalls.setVisibility(callLoglist.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // Later pages are added to the end of the adapter's current rows.
                    callLogAdapter.addData(logs, "");
                }
                // the adapter's list: the positions the recording player is given index it
                recordingCalllist = callLogAdapter.getCallLogs();
                // Counts all adapter rows, headers included.
                calllogsize = recordingCalllist.size();
                // Only a full page of 20 keeps load-more on. Fewer entries mean the end of the
                // history was reached.
                endless.setLoadMoreAvailable(response.body().getData().size() == 20);
                endless.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<CallLog_Response> call, Throwable t) {
                // A network failure leaves the list as it was, but still closes the spinner and
                // the footer so that loading can be tried again.
                if (first) callLogUtil.showPopupProgressSpinner(false);
                endless.loadMoreComplete();
            }
        });
    }

    public void OutcallCountryBlockErrorDialog() {
        // Needs an attached context. callAction shows a toast instead if building this dialog
        // throws.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.caution_dialog, null);
        TextView error_title = (TextView) dialogView.findViewById(R.id.ctextTitleError);
        TextView error_message = (TextView) dialogView.findViewById(R.id.ctextError);
        Button btnErrorOk = (Button) dialogView.findViewById(R.id.cbtnErrorOk);

        alertDialog.setView(dialogView);
        error_title.setText("CAUTION !");
        error_message.setText("Calls to this country are restricted. ");
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });

        alertDialog.show();
    }

    public void startplivoLoginAgain() {
        // Logs the endpoint in again with the username, password and token saved in preferences,
        // each empty if missing.
        commManager.loginEndpoint_v2(sharedPreferences.getString("username",""),sharedPreferences.getString("password",""),sharedPreferences.getString("token",""));
    }

    /**
     * CommManager calls these endpoint events on this listener, but this screen does nothing with
     * any of them. Call progress is not shown here.
     */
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
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {

    }

    @Override
    public void onIncomingCall(Incoming incoming) {

    }

    @Override
    public void onIncomingDigitNotification(String s) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {

    }
}
