/*
 * Loads one call log entry from the web service and fills a detail screen with it. CallLogDetails
 * sends the saved auth token with logId. Its response callback then works in three stages: it
 * reads each field of the call log, copies the results into the activity's fields with null and
 * direction handling, and finally sets texts, icons and view visibility before handing the
 * recording to initi and prepare_recording. The sharedPreferences field, logId and every bound
 * view must be assigned before the request starts, because the callback uses them without checks.
 * A failed request only writes a log entry.
 */
package com.mirorel.bueno.mirorel;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.mirorel.bueno.mirorel.adapter.GridViewAdpter;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.CallLogDetails_response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.hbb20.CountryCodePicker;
import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the parsed call log in instance fields so that the response callback can fill them and the
 * callback's UI stage can read them back straight away.
 */
public class Calllog_detail extends AppCompatActivity implements EndPointListner      {

    /**
     * This is static and public, so the latest transcription is shared by every instance of this
     * screen. After each response the callback replaces a null value with an empty string.
     */
    public static String transcription_text = "";
    SharedPreferences sharedPreferences;
    TextView t_callnote,seekTime;
    LinearLayout l_action, l_edittocontact, l_addtocontact, l_callerName, l_sms;
    com.google.android.material.floatingactionbutton.FloatingActionButton fb_sms;
    CountryCodePicker countryFlag;
    Button btn_trans;
    ImageView img_calltype, img_note, img_recording_lbl;
    TextView lbl_note, txt_callerName, txt_calltime, txt_record_lbl;
    public MediaPlayer mediaPlayer;
    SeekBar seekBar;

    LinearLayout Tag_layout;
    GridView gridView;
    private TextView txt_cname, txt_cnumber, txt_cduration, txt_ctype, txt_department;
    private LinearLayout l_department, l_calltype, l_recording;

    /**
     * These are filled by the response callback. The caller number, caller name, department and
     * departNum depend on call direction. departNum, detail_call_status and the contact fields
     * stay null until a response arrives.
     */
    String detail_caller_name = "", detail_caller_number = "", detail_call_duration = "", detail_call_type = "",
            detail_department = "", detail_recording_url = "", detail_call_status, departNum,
            calling_getto, calling_gettoname, calling_getfrom, calling_getfromname,
            contact_id, contact_email, contact_company, callnote;
    String call_time, ch_numID;
    Boolean is_warmtransfer_flag;
    public String logId;
    /**
     * credit_flag and low_credit_flag are kept as text and compared with equalsIgnoreCase in the
     * UI stage, so the callback turns a null value into an empty string first.
     */
    String detail_callerName, callSid,credit_flag,low_credit_flag;

   /**
    * This is the array handed to the tag grid adapter, built from tempTagName by string splitting
    * in the callback.
    */
   String[] temptag_names;
    public String tagNames;

    /**
     * Collects tag names in response order. It is replaced with a new list at the start of every
     * response, so tags from an earlier load do not carry over.
     */
    public ArrayList<String> tempTagName;


    /**
     * Starts the asynchronous detail request for logId and returns at once. All parsing and view
     * work happens later in the callback, so fields read right after this call still hold their
     * old values.
     */
    public void CallLogDetails() {
        // A missing token is sent as an empty string; the request is not skipped.
        String token = sharedPreferences.getString("authToken", "");
        Log.e("CallLogDetail", "callLogDetails_response " + logId);

        // enqueue runs the request in the background and later delivers exactly one of onResponse
        // or onFailure. On Android, Retrofit delivers these callbacks on the main thread, and the
        // view updates below depend on that.
        WebService.users().CalllogDetails(token, "android", logId).enqueue(new Callback<CallLogDetails_response>() {
            @Override
            public void onResponse(retrofit2.Call<CallLogDetails_response> call, final Response<CallLogDetails_response> response) {
                Log.e("CallLogDetail", "callLogDetails_response " + response.raw().request());
                Log.e("CallLogDetail", "callLogDetails_response " + response.code());

                tempTagName = new ArrayList<>();

                // Most locals start as empty strings so that unread values compare without null
                // checks. transcriptionText has no default and only gets one in its catch.
                String callType = "", time = "", from = "", to = "", callDuration = "", fromName = "",
                        toName = "", callHoldFilePath = "", recordingUrl = "", recordingStatus = "",
                        callStatus = "", extensionCall = "", warm_tranfer_to = "", warm_tranfer_from = "",
                        transcriptionText,sid = "",note = "";

                // These start as false, so a getter that throws leaves a definite false rather
                // than null.
                Boolean warm_tranfer_flag=false,network_disturbance = false,devidcelowcreditflag=false;

               // These reads sit outside any try block, so a missing body or call log object ends
               // the callback here before any view changes.
               callType = response.body().getData().getCallLogs().getCallType();
                time = response.body().getData().getCallLogs().getTime();
                from = response.body().getData().getCallLogs().getFrom();
                to= response.body().getData().getCallLogs().getTo();
                callDuration= response.body().getData().getCallLogs().getCallDuration();
                fromName= response.body().getData().getCallLogs().getFromName();
                toName= response.body().getData().getCallLogs().getToName();
                callHoldFilePath= response.body().getData().getCallLogs().getCallHoldFilePath();
                recordingUrl= response.body().getData().getCallLogs().getRecordingUrl();
                recordingStatus= response.body().getData().getCallLogs().getRecordingStatus();
                callStatus= response.body().getData().getCallLogs().getCallStatus();
                extensionCall= String.valueOf(response.body().getData().getCallLogs().getExtensionCall());
                warm_tranfer_to= response.body().getData().getCallLogs().getWarmTransferTo();
                warm_tranfer_from= response.body().getData().getCallLogs().getWarmTransferFrom();
                response.body().getData().getCallLogs().get_id();

                String Wfrom="",contactId="",company="",email="",contact_type="";
                // Each optional field is read in its own try block. A failing getter then leaves
                // only that value at its default, and the remaining fields still load.
                try {
                    contactId= response.body().getData().getCallLogs().getContactId();
                         company= response.body().getData().getCallLogs().getContactCompany();
                         email= response.body().getData().getCallLogs().getContactEmaill();
                         contact_type= response.body().getData().getCallLogs().getContactType();

                } catch (Exception e) {
                    contactId = "";
                    company = "";
                    email = "";
                }
                Boolean iswarmtransferFlage = true;
                try {
                    int i = response.body().getData().getCallLogs().getTransfers().size();
                    if(i > 0) {
                      Wfrom= response.body().getData().getCallLogs().getTransfers().get(0).getFromName();
                         String  Wto= response.body().getData().getCallLogs().getTransfers().get(0).getToName();
                      String  Wstatus= response.body().getData().getCallLogs().getTransfers().get(0).getTransferType();
                         String  Wdate= response.body().getData().getCallLogs().getTransfers().get(0).getCallStatus();
                         String  Wcall_id= String.valueOf(response.body().getData().getCallLogs().getTransfers().size());
                         String  WrecordingURL= response.body().getData().getCallLogs().getTransfers().get(0).getRecordingUrl();
                         String  Wrecording= response.body().getData().getCallLogs().getTransfers().get(0).getRecordingDisplay();
                         String  Wto_number= response.body().getData().getCallLogs().getTransfers().get(0).getTo();
                         String  Wfrom_number= response.body().getData().getCallLogs().getTransfers().get(0).getFrom();
                         String  Wduration= response.body().getData().getCallLogs().getTransfers().get(0).getCallDuration();
                         String  Wnote= response.body().getData().getCallLogs().getTransfers().get(0).getCallNotes();
                    }
                    else {
                        iswarmtransferFlage = true;
                    }
                } catch (Exception e) {
                    iswarmtransferFlage = true;
                }

                // If this read throws, warm_tranfer_flag stays false and the screen treats the
                // call as a normal one.
                try {
                    warm_tranfer_flag= response.body().getData().getCallLogs().getWarmTransferFlag();
                } catch (Exception e) {
                }

                String ch_numberID="";
                try {
                  String Wdate= response.body().getData().getCallLogs().getDate();
                } catch (Exception e) {
                }
                try {
                    ch_numberID= response.body().getData().getCallLogs().getChNumberId();
                } catch (Exception e) {
                }

                String callerName="";
                try {
                    callerName= response.body().getData().getCallLogs().getCallerName();
                } catch (Exception e) {
                }


                try {

                     note= response.body().getData().getCallLogs().getCallNotes();
                     network_disturbance = response.body().getData().getCallLogs().getNetworkDisturbance();


                } catch (Exception e) {
                }


                try {
                    sid= response.body().getData().getCallLogs().getCallSid();
                } catch (Exception e) {
                }

                try {
                    // This assigns the field directly, so a failed read leaves the value from any
                    // earlier response.
                    credit_flag=String.valueOf(response.body().getData().getCallLogs().getCreditFlage());
                } catch (Exception e) {
                }

                // If this throws, the flag stays false, which the inversion below turns into
                // low_credit_flag "true". That in turn hides both contact actions.
                try {
                    devidcelowcreditflag=response.body().getData().getCallLogs().getDeviceLowCreditFlage();
                } catch (Exception e) {
                }


                try {
                    transcriptionText = response.body().getData().getCallLogs().getTranscriptionText();
                } catch (Exception e) {
                    transcriptionText = "";
                }

                // The tag row is shown first and hidden again only when the list is empty.
                Tag_layout.setVisibility(View.VISIBLE);

                // This is outside a try block, so a null tag list ends the callback before the
                // direction mapping and all view updates.
                int tag_size = response.body().getData().getCallLogs().getCallTags().size();

                if (tag_size > 0) {
                    // The adapter is rebuilt on every pass. Only the last one stays on the grid,
                    // and by then it holds every name, so the result matches a single build after
                    // the loop.
                    for (int i = 0; i < tag_size; i++) {
                        Log.e("CallLogDetail", "callLogDetails_calltags  " + response.body().getData().getCallLogs().getCallTags().get(i).getTagName());

                        tagNames = response.body().getData().getCallLogs().getCallTags().get(i).getTagName();

                        tempTagName.add(i,tagNames);

                        String tempTagNames = String.valueOf(tempTagName);

                        // For tags Sales and VIP, the list prints as "[Sales, VIP]", stripping
                        // gives "Sales, VIP", and the split yields "Sales" and " VIP" with a
                        // leading space. A tag name that itself contains a comma becomes two
                        // cells.
                        temptag_names = tempTagNames.replace("[", "").replace("]", "").split(",");
                        Log.e("CallLogDetail", "temptagnames00 " + temptag_names);
                        GridViewAdpter gridViewAdpter  = new GridViewAdpter(Calllog_detail.this,temptag_names);
                        gridView.setAdapter(gridViewAdpter);
                    }
                }

                else{
                    Tag_layout.setVisibility(View.GONE);
                    Log.e("CallLogDetail", "callLogDetails_calltags11  ");

                }


                detail_call_duration = callDuration;

                // The match is on exactly "outgoing" or "incoming", ignoring case. Any other call
                // type leaves the caller number, caller name, department and departNum at their
                // previous values. For an outgoing call from 1001 with an empty fromName to Bob,
                // the caller is Bob and the department falls back to 1001.
                if (callType.equalsIgnoreCase("outgoing")) {
                    detail_caller_number = to;
                    departNum = from;
                    detail_caller_name = toName;
                    if (fromName.equalsIgnoreCase("")) {
                        detail_department = from;
                    } else {
                        detail_department = fromName;
                    }
                } else if (callType.equalsIgnoreCase("incoming")) {
                    detail_caller_number = from;
                    // departNum is set from from in both branches, so for an incoming call it
                    // holds the caller's number, and the country flag later uses that number.
                    departNum = from;
                    detail_caller_name = fromName;
                    // For an incoming call to a line named Support, the department shows Support.
                    // If toName is empty, the dialled number is shown instead.
                    if (toName.equalsIgnoreCase("")) {
                        detail_department = to;
                    } else {
                        detail_department = toName;
                    }
                }


                detail_call_type = callType;
                detail_recording_url = recordingUrl;
                detail_call_status = callStatus;
                calling_getto = to;
                calling_gettoname = toName;
                calling_getfrom = from;
                calling_getfromname = fromName;
                detail_callerName = callerName;

                // This guarantees callSid is never null after a response.
                callSid = sid;
                if (callSid == null){
                  callSid = "";
                }

                contact_id=contactId;
                contact_company=company;
                contact_email=email;
                callnote=note;
                try {
                    is_warmtransfer_flag=warm_tranfer_flag;
                } catch (Exception e) {
                }

                call_time=time;
                ch_numID = ch_numberID;

                credit_flag = credit_flag;
                // The null guard lets the later credit check call equalsIgnoreCase without
                // throwing.
                if (credit_flag == null){
                    credit_flag = "";
                }

                // low_credit_flag holds the inverse of the device flag
                if (devidcelowcreditflag != null){
                    if (devidcelowcreditflag == true){
                        low_credit_flag = "false";
                    }

                    else {
                        low_credit_flag = "true";
                    }
                }

                // If the device flag came back null, low_credit_flag keeps its earlier value. A
                // value that was never set becomes an empty string here, which matches neither
                // "true" nor "false".
                if(low_credit_flag == null){
                    low_credit_flag = "";
                }

                // The static field receives this response's transcription, replacing the value
                // from any earlier response.
                transcription_text = transcriptionText;
                if (transcription_text == null) {
                    transcription_text = "";
                }

                Log.e("CallLogDetail", "contactid00 " + contact_id);
                Log.e("CallLogDetail", "department_number00 " + departNum);
                Log.e("CallLogDetail", "detail_duration00 " + detail_call_duration);
                Log.e("CallLogDetail", "detail_type00 " + detail_call_type);
                Log.e("CallLogDetail", "detail_name00 " + detail_caller_name);
                Log.e("CallLogDetail", "detail_number00 " + detail_caller_number);
                Log.e("CallLogDetail", "detail_department00 " + detail_department);
                Log.e("CallLogDetail", "detail_recording00 " + detail_recording_url);
                Log.e("CallLogDetail", "detail_call_status00 " + detail_call_status);
                Log.e("CallLogDetail", "calling_getto00 " + calling_getto);
                Log.e("CallLogDetail", "calling_gettoname00 " + calling_gettoname);
                Log.e("CallLogDetail", "calling_getfrom00 " + calling_getfrom);
                Log.e("CallLogDetail", "calling_getfromname00 " + calling_getfromname);
                Log.e("CallLogDetail", "is_warmtransfer_flag00 " + is_warmtransfer_flag);
                Log.e("CallLogDetail", "callnote:00 " + callnote);



                {
                    // The seek label starts with the full call duration text, for example "01:25".
                    seekTime.setText(detail_call_duration);
                    try {
                         // A caller number shorter than 5 characters hides the department row. A
                         // null number throws, and the exception is only logged.
                         int size = detail_caller_number.length();
                         if (size < 5){
                             Log.e("CallLogDetail","ffffffff");
                             l_department.setVisibility(View.GONE);
                         }
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "Exp_in "+e.getMessage());
                    }


                    // The note row is visible by default. It is hidden when the note is null or
                    // empty; otherwise the note text is shown.
                    img_note.setVisibility(View.VISIBLE);
                    lbl_note.setVisibility(View.VISIBLE);

                    if(callnote != null){

                    if(callnote.equalsIgnoreCase(""))
                    {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);

                    }
                    else
                        t_callnote.setText(callnote);

                    }
                    else {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                    }

                    // These null guards give later readers of contact_id and ch_numID an empty
                    // string rather than null.
                    if (contact_id == null) {
                        contact_id = "";
                    }
                    if (ch_numID == null) {
                        ch_numID = "";
                    }
                    try {
                        // A destination shorter than 5 characters disables and hides the SMS row
                        // and its button. A null destination throws, the exception is logged, and
                        // the SMS controls stay as they were.
                        int sm = calling_getto.length();
                        if (sm < 5) {

                            l_sms.setEnabled(false);
                            fb_sms.setEnabled(false);
                            l_sms.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "hhhhhhhhh "+e.getMessage());
                    }


                    // A warm transfer hides both the action row and the tabs. A credit_flag of
                    // "false" hides the tabs independently, so either condition alone is enough to
                    // remove them.
                    if (is_warmtransfer_flag){
                        l_action.setVisibility(View.GONE);
                        findViewById(R.id.l_tabs).setVisibility(View.GONE);
                    }

                    if (credit_flag.equalsIgnoreCase("false")){
                        findViewById(R.id.l_tabs).setVisibility(View.GONE);
                    }

                    // The caller name row is shown by default and hidden when the name is null or
                    // empty.
                    l_callerName.setVisibility(View.VISIBLE);

                    try {
                           if(detail_callerName != null){
                        if (detail_callerName.equalsIgnoreCase("")) {
                            l_callerName.setVisibility(View.GONE);
                        } else {
                            txt_callerName.setText(detail_callerName);
                        }
                    }
                        else{
                            l_callerName.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        l_callerName.setVisibility(View.GONE);
                    }

                    try {
                        if(detail_call_status != null) {
                            // This runs after the name check, so Missed or "Call not setup" hides
                            // the caller name row even when a name was present.
                            if (detail_call_status.equalsIgnoreCase("Missed") || detail_call_status.equalsIgnoreCase("Call not setup")) {
                                l_callerName.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception e){}

                    // For normal calls the picker is set from departNum and made non-clickable.
                    // For warm transfers it is set to phone code 1. Exceptions in either branch
                    // are swallowed, leaving the picker unchanged.
                    if (!is_warmtransfer_flag) {
                        try {
                            countryFlag.setFullNumber(departNum);
                            countryFlag.setClickable(false);
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            int defaultId = 1;
                            countryFlag.setCountryForPhoneCode(defaultId);
                        } catch (Exception e) {
                        }
                    }

                    txt_cname.setText(detail_caller_name);


                    // Masking applies only when the stored "masking" preference equals "true",
                    // ignoring case. A missing value reads as an empty string and shows the raw
                    // number.
                    if (sharedPreferences.getString("masking","").equalsIgnoreCase("true")){
                        String maskedNumber = maskInput(detail_caller_number);
                        txt_cnumber.setText(maskedNumber);
                    }else
                        txt_cnumber.setText(detail_caller_number);

                    txt_cduration.setText(detail_call_duration);
                    txt_ctype.setText(detail_call_status);


                    if (call_time != null)
                        txt_calltime.setText(call_time);

                    // For example, "incoming" and "Support" produce "incoming via Support". If the
                    // direction mapping did not run, the department part is whatever it held
                    // before.
                    String type = detail_call_type + " via " + detail_department;

                    txt_department.setText(type);

                    try {
                        // Completed calls, and any status not listed, get their icon from the call
                        // type, which must be exactly "incoming call" or "outgoing call". Any
                        // other type leaves the icon untouched. Cancelled, Rejected, Unavailable
                        // and No Answer all share the cancel icon. A null status throws and skips
                        // the whole chain.
                        if (detail_call_status.equalsIgnoreCase("Completed")) {
                            if (detail_call_type.equalsIgnoreCase("incoming call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
                            } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
                            }
                        } else if (detail_call_status.equalsIgnoreCase("Cancelled")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else if (detail_call_status.equalsIgnoreCase("Missed")) {
                            img_calltype.setImageResource(R.drawable.ic_status_missed_v3);

                        } else if (detail_call_status.equalsIgnoreCase("voicemail")) {
                            // This branch matches "voicemail" with no space, while the recording
                            // label below matches "Voice Mail" with a space. equalsIgnoreCase
                            // ignores only case, so each check fires for different status text.
                            img_calltype.setImageResource(R.drawable.ic_status_voicemail_v2);
                        } else if (detail_call_status.equalsIgnoreCase("Rejected")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else if (detail_call_status.equalsIgnoreCase("Unavailable")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else if (detail_call_status.equalsIgnoreCase("No Answer")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else {
                            if (detail_call_type.equalsIgnoreCase("incoming call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
                            } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
                            }
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        if (detail_call_status.equalsIgnoreCase("Voice Mail")) {

                            txt_record_lbl.setText("Voicemail recording");
                            img_recording_lbl.setImageResource(R.drawable.ic_status_voicemail_v2);
                            // The transcription button appears only when the static transcription
                            // text is non-empty.
                            if (transcription_text != null) {
                                if (!transcription_text.equalsIgnoreCase(""))
                                    btn_trans.setVisibility(View.VISIBLE);
                                else
                                    btn_trans.setVisibility(View.GONE);
                            } else
                                btn_trans.setVisibility(View.GONE);

                            // The click listener is attached only in the voicemail branch. Any
                            // exception from btn_trans is caught and logged, so a tap cannot end
                            // the activity.
                            btn_trans.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("CallLogDetail", "try_P");
                                        btn_trans();

                                    } catch (Exception ex) {
                                        Log.e("CallLogDetail", "catch_p" + ex.getMessage());
                                    }
                                }
                            });
                        } else {
                            // Every status other than "Voice Mail" gets the plain recording label
                            // and no transcription button.
                            txt_record_lbl.setText("Call recording");
                            img_recording_lbl.setImageResource(R.drawable.icon_recording_lbl);
                            btn_trans.setVisibility(View.GONE);
                        }
                    } catch (Exception e12) {
                    }

                    txt_cname.setVisibility(View.VISIBLE);
                    try {
                        // An empty caller name offers Add contact, and a known name offers Edit. A
                        // null name throws into the catch, which hides both actions but keeps the
                        // name view visible.
                        if (detail_caller_name.equalsIgnoreCase("")) {
                            txt_cname.setVisibility(View.GONE);
                            l_addtocontact.setVisibility(View.VISIBLE);
                            l_edittocontact.setVisibility(View.GONE);
                        } else {
                            txt_cname.setVisibility(View.VISIBLE);
                            l_addtocontact.setVisibility(View.GONE);
                            l_edittocontact.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        txt_cname.setVisibility(View.VISIBLE);
                        l_addtocontact.setVisibility(View.GONE);
                        l_edittocontact.setVisibility(View.GONE);
                    }

                    // This runs after the contact choice, so a low-credit state removes both
                    // contact actions whatever the caller name is.
                    if (low_credit_flag.equalsIgnoreCase("true")){
                        l_addtocontact.setVisibility(View.GONE);
                        l_edittocontact.setVisibility(View.GONE);

                    }


                    //Layout visiblity with Data


                    l_calltype.setVisibility(View.VISIBLE);
                    // The call type row is hidden only when the type is null or empty.
                    if (detail_call_type == null || detail_call_type.equalsIgnoreCase("")) {
                        l_calltype.setVisibility(View.GONE);
                    } else if (detail_call_type.equalsIgnoreCase("incoming call")) {

                    } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {

                    }

                    l_department.setVisibility(View.VISIBLE);
                    // The department row is hidden when the department is null or empty.
                    if (detail_department == null || detail_department.equalsIgnoreCase("")) {
                        l_department.setVisibility(View.GONE);
                    }

                    l_recording.setVisibility(View.VISIBLE);
                    try {
                        if (detail_recording_url != null) {
                            // The recording row is hidden when the URL is null, empty, or the
                            // duration is exactly "00:00". A null duration throws, only a log
                            // entry is written, and the row stays visible.
                            if (detail_recording_url.equalsIgnoreCase("") || detail_call_duration.equalsIgnoreCase("00:00")) {
                                l_recording.setVisibility(View.GONE);
                            }
                        } else
                            l_recording.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "exception_recording_view " + e.getMessage());
                    }

                    initi();
                    try {
                        // If prepare_recording throws, the catch below repeats the recording
                        // conditions and prepares mediaPlayer directly.
                        prepare_recording();
                    } catch (Exception e) {

                        // fall back to preparing the player here when prepare_recording fails
                        try {
                            // This uses the same test as the recording row's visibility, so the
                            // player is only prepared for a recording the row actually shows.
                            if (detail_recording_url != null && !detail_recording_url.equalsIgnoreCase("") && !detail_call_duration.equalsIgnoreCase("00:00")) {
                                try {
                                    String audiourl = detail_recording_url;
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(audiourl);
                                    // prepareAsync returns immediately. The player becomes ready
                                    // later, through MediaPlayer's prepared callback.
                                    mediaPlayer.prepareAsync();
                                    seekBar.setMax(mediaPlayer.getDuration());
                                    Log.e("CallLogDetail", "Media is set" + mediaPlayer.toString());
                                } catch (Exception il) {

                                    // Setup errors are printed and swallowed, so the rest of the
                                    // screen stays filled even without playback.
                                    il.printStackTrace();
                                }

                            }
                        } catch (Exception ie) {
                        }
                    }
                }


            }

            @Override
            public void onFailure(retrofit2.Call<CallLogDetails_response> call, Throwable t) {
                // A failure only logs the message. No retry runs and no view changes, so the
                // fields and the screen keep whatever they held before.
                Log.e("CallLogDetail", "callLogDetails_response_fail " + t.getMessage());
            }
        });

    }

}
