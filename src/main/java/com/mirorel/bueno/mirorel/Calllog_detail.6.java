/*
 * Shows the detail screen for one call-log entry: it pages that entry's call history from the web
 * service into contact_log, the list behind contact_logs_adpt, and offers a call-reminder popup, a
 * plan-upgrade dialog and a bottom sheet of transcription text. Shared state lives in
 * sharedPreferences: the auth token, user ids and the pending reminder number are read from it,
 * and the reminder keys are blanked once used. load_logs(0) fetches the first ten rows, and calls
 * with a nonzero skip append further pages until an empty page switches endless loading off. A 403
 * on the first page leads to logout, which wipes preferences and restarts at LoginActivity.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.mirorel.bueno.mirorel.adapter.Contact_logs_adpt;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.ContactLog_Response;
import com.mirorel.bueno.mirorel.model.Contact_log;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.Logout_Reponse;
import com.mirorel.bueno.mirorel.model.ViewCreditErrorResponse;
import com.mirorel.bueno.mirorel.model.WebService;
import com.example.loadmore.Endless;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;

public class Calllog_detail  extends AppCompatActivity implements EndPointListner {

    Button btn_trans;
    /**
     * Rows shown by contact_logs_adpt; load_logs only ever appends to it and then notifies the
     * adapter, so earlier pages stay in place.
     */
    ArrayList<Contact_log> contact_log;
    SharedPreferences sharedPreferences;
    /**
     * Load-more helper; load_logs marks each extra page complete on it and turns further loading
     * off when a page comes back empty.
     */
    private Endless endless;
    Contact_logs_adpt contact_logs_adpt;
    String createdById,parentId,reminderNumber;
    private Dialog rankDialog;
    private SharedPreferences.Editor editor;
    public PhoneNumberUtil phoneNumberUtil;
    /**
     * Labels for the reminder spinner; onItemSelected matches them case-insensitively against
     * fixed strings to pick the reminder code.
     */
    String[] items;
    String networkStrengthRandomString,reminderType;
    /**
     * callSid, calling_getto and calling_getfrom are passed unchanged as the path and query values
     * of every detailLogs request.
     */
    String callSid ;
    String calling_getto;
    String calling_getfrom;



    /**
     * Bottom sheet that shows transcription_text in the transcriptiontext layout; the cross icon
     * cancels the sheet.
     */
    public static class  transFragment extends BottomSheetDialogFragment {
        private BottomSheetBehavior mBottomSheetBehaviour;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View view = View.inflate(getContext(), R.layout.transcriptiontext,null);
            TextView txt_message =  (TextView)view.findViewById(R.id.txt_msg);

            ImageView cross_btn = view.findViewById(R.id.cross_btn_d);
            txt_message.setText(transcription_text);
            try {
                cross_btn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.cancel();
                        Log.e("CallLogDetail","dddd");
                    }
                });
            }catch (Exception e){
                Log.e("CallLogDetail","hhhhh"+e.getMessage());
            }
            dialog.setContentView(view);
            return dialog;
        }
    }


    /**
     * Builds a full-width dialog pinned to the top of the screen, showing the number stored under
     * outgoing_number_reminder_display and a spinner of reminder times; choosing a known time
     * sends the reminder and closes the dialog.
     */
    private void reminder_popup() {
        rankDialog = new Dialog(Calllog_detail.this);
        rankDialog.setContentView(R.layout.reminder_popup);
        rankDialog.setCancelable(true);
        rankDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankDialog.getWindow().setGravity(Gravity.TOP);

        Spinner spinner_reminder = (Spinner)rankDialog.findViewById(R.id.spinner_reminder);
        Button btn_cancel = (Button) rankDialog.findViewById(R.id.btn_cancel);
        TextView txt_reminder_number = (TextView)rankDialog.findViewById(R.id.txt_reminder_number);
        // Falls back to an empty label when no display number has been stored.
        String getreminder_number = sharedPreferences.getString("outgoing_number_reminder_display","");
        txt_reminder_number.setText(getreminder_number);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_textview,items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner_reminder.setAdapter(adapter);

        // Each case sets reminderType, sends it, then cancels the dialog. set_reminder must run
        // before cancel, because the cancel listener blanks outgoing_number_reminder and the
        // request would then go out with an empty number. A label matching none of the cases sends
        // nothing and leaves reminderType at its previous value. Spinner also reports its initial
        // selection once laid out, so whether a reminder goes out without a tap depends on the
        // label at items[0].
        spinner_reminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("CallLogDetail","selected_reminder "+items[i].toString());
                // Codes mix units: "15" and "30" for minutes, "1" and "2" for hours, "24" for
                // tomorrow and "7" for next week, so the server has to read each code as a whole
                // value rather than as a number of one unit.
                if (items[i].toString().equalsIgnoreCase("15 Minutes")) {
                    reminderType="15";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    // Once the dialog has been cancelled, this dismiss has nothing left to close.
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("30 Minutes")) {
                    reminderType="30";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("1 Hour")) {
                    reminderType="1";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("2 Hour")) {
                    reminderType="2";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("Tomorrow")) {
                    reminderType="24";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("Next Week")) {
                    reminderType="7";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }
                Log.e("CallLogDetail","reminderType "+reminderType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("CallLogDetail","reminder_nothing_selected ");
            }
        });

        // Runs for the Cancel button, a back press and every successful selection, clearing all
        // three reminder keys so a stale number is not reused by a later popup.
        rankDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog){
                Log.e("CallLogDetail", "remin_oncancel");
                editor=sharedPreferences.edit();
                editor.putString("outgoing_number_reminder","");
                editor.putString("outgoing_number_reminder_display","");
                editor.putString("networkStrengthRandomString_reminder","");
                // commit writes synchronously, so the keys are blank before the dialog finishes
                // closing.
                editor.commit();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             rankDialog.cancel();
            }
        });

        try {
            rankDialog.show();
        } catch (Exception e) {
            Log.e("CallLogDetail","Excep_reminder_d "+e.getMessage());

        }
    }

    /**
     * Reads the auth token, user ids, reminder number and network string from preferences, blanks
     * the reminder keys, then posts a CallReminder_Request tagged "android" with the chosen code.
     */
    private void set_reminder(String selected_reminder) {
        String getmyuserinfo_auth_token = sharedPreferences.getString("authToken","");
        createdById = sharedPreferences.getString("_id","");
        parentId = sharedPreferences.getString("ParentID","");
        reminderNumber = sharedPreferences.getString("outgoing_number_reminder","");
        networkStrengthRandomString = sharedPreferences.getString("networkStrengthRandomString_reminder","");

        // The values above are already held in fields, so clearing the stored keys here does not
        // affect the request built below.
        editor=sharedPreferences.edit();
        editor.putString("outgoing_number_reminder","");
        editor.putString("outgoing_number_reminder_display","");
        editor.putString("networkStrengthRandomString_reminder","");
        editor.commit();

        CallReminder_Request reminder_request = new CallReminder_Request(networkStrengthRandomString,reminderNumber,parentId,createdById,selected_reminder,"android");

        retrofit2.Call<CallReminder_Response> call = WebService.users().set_callreminder(getmyuserinfo_auth_token, reminder_request);
        call.enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                // A response with no body makes getSuccess throw, and the catch swallows it, so
                // the user sees a toast only on a confirmed success.
                if(response !=null) {
                    try {
                        Log.e("CallLogDetail", "response_reminder " + response.body().getSuccess());
                        if (response.body().getSuccess()) {
                            Toast.makeText(Calllog_detail.this,"Your Reminder has been set Successfully",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){

                    }
                }
            }

            // Network failures are ignored; no message is shown and nothing is retried.
            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the upgrade_plan_reminder layout in an AlertDialog; tapping the
     * layoutcaution_call_recording area dismisses it, and a back press cancels it with no further
     * action.
     */
    public  void updateplaninfo_acw() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.upgrade_plan_reminder, null);
            LinearLayout plan = (LinearLayout) layout.findViewById(R.id.layoutcaution_call_recording);//found linear layout id
            alertDialog.setView(layout);
            plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Resolves the region for a numeric country code, for example "44" to its region, parses
     * phNumber in that region and returns true only when libphonenumber accepts the number and it
     * is longer than five characters. If anything in the outer try throws, such as a non-numeric
     * countryCode, the method falls through to return true.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil
                        .getInstance();
            }
            String regionCode = phoneNumberUtil
                    .getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            Phonenumber.PhoneNumber phNumberProto = null;
            try {
                phNumberProto = phoneNumberUtil.parse(phNumber, regionCode);
            } catch (NumberParseException e) {
            }
            Log.e("CallLogDetail", "is_valid_number_check " + phNumberProto);
            if (phoneNumberUtil.isValidNumber(phNumberProto) && phNumber.length() > 5) {
                // The formatted result is discarded, so this call does not change the return
                // value.
                phoneNumberUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                return true;
            } else {
                return false;
            }

        }catch (Exception e){

        }
        return true;
    }

    /**
     * Fetches one page of ten detail rows for this call. more_skip 0 is the first load and also
     * handles 403; any other value, for example 10, sends skip "10", limit "10" and appends the
     * result. Both branches add rows to the same contact_log list.
     */
    private void load_logs(int more_skip) {
       String auth = sharedPreferences.getString("authToken","");
       String callSid=Calllog_detail.this.callSid;
       String number=Calllog_detail.this.calling_getto;
       String callableNumber=Calllog_detail.this.calling_getfrom;
        // Only the first-page branch checks for 403 and logs out; later pages skip that check.
        if(more_skip==0){
            Map<String,String> params = new HashMap<>();
            params.put("skip","0");
            params.put("limit","10");
            retrofit2.Call<ContactLog_Response>call =WebService.users().detailLogs(auth,callSid,number,callableNumber,params);
            call.enqueue(new Callback<ContactLog_Response>() {
                @Override
                public void onResponse(retrofit2.Call<ContactLog_Response> call, Response<ContactLog_Response> response) {
                    try {
                        int code = response.code();
                        // 403 means the session is rejected: the server's error text is parsed and
                        // shown as a toast if possible, then logout runs whatever the parsing did.
                        if (code == 403) {
                            Log.e("CallLogDetail", "403_logout");
                            try {
                                Gson gson = new GsonBuilder().create();
                                ViewCreditErrorResponse mError = new ViewCreditErrorResponse();
                                try {
                                    mError = gson.fromJson(response.errorBody().string(), ViewCreditErrorResponse.class);
                                    Log.e("CallLogDetail", "Error_response " + mError.getError().getError());
                                    Toast.makeText(Calllog_detail.this, mError.getError().getError(), Toast.LENGTH_SHORT).show();
                                } catch (IOException es) {

                                }
                            } catch (Exception e) {
                            }

                            logout();
                        } else {
                            // If the body is null, the call to getData throws and the outer catch
                            // drops the whole response silently.
                            if (response != null && (response.body().getData() != null) && (response.body().getData().getContactLogs() != null)) {
                                Log.e("CallLogDetail", "response_size:" + response.body().getData().getContactLogs().size());
                                // Each server row is copied into a Contact_log with the
                                // constructor order date, time, type, id, duration, department,
                                // status, caller name.
                                for (int k = 0; k < response.body().getData().getContactLogs().size(); k++) {
                                    String callername = response.body().getData().getContactLogs().get(k).getCallerName();
                                    String DepartmentName = response.body().getData().getContactLogs().get(k).getDepartmentName();
                                    String CallStatus = response.body().getData().getContactLogs().get(k).getCallStatus();
                                    String Time = response.body().getData().getContactLogs().get(k).getTime();
                                    String Date = response.body().getData().getContactLogs().get(k).getDate();
                                    String CallDuration = response.body().getData().getContactLogs().get(k).getCallDuration();
                                    String CallType = response.body().getData().getContactLogs().get(k).getCallType();
                                    String Id = response.body().getData().getContactLogs().get(k).getId();
                                    Log.e("CallLogDetail", "callername " + callername);
                                    contact_log.add(new Contact_log(Date, Time, CallType, Id,CallDuration,DepartmentName,CallStatus,callername));
                                }
                                Log.e("CallLogDetail", "contact_log_size:" + contact_log.size());
                                // Notified once after the loop, so the list redraws a single time
                                // per page.
                                contact_logs_adpt.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){}
                }

                @Override
                public void onFailure(retrofit2.Call<ContactLog_Response> call, Throwable t) {

                }
            });
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("skip",String.valueOf(more_skip));
            params.put("limit","10");
            Log.e("CallLogDetail", "more_page:" + more_skip);
            retrofit2.Call<ContactLog_Response>call =WebService.users().detailLogs(auth,callSid,number,callableNumber,params);
            call.enqueue(new Callback<ContactLog_Response>() {
                @Override
                public void onResponse(retrofit2.Call<ContactLog_Response> call, Response<ContactLog_Response> response) {
                        // All links in the chain are checked for null before use; if any is null,
                        // loadMoreComplete is never called for this page.
                        if (response != null && response.body() != null && (response.body().getData() != null) && (response.body().getData().getContactLogs() != null)) {
                            Log.e("CallLogDetail", "response_size_more:" + response.body().getData().getContactLogs().size());
                            // An empty page means the history is exhausted, so load-more is
                            // disabled instead of requesting further skips.
                            if(response.body().getData().getContactLogs().size()>0){
                            for (int k = 0; k < response.body().getData().getContactLogs().size(); k++) {
                                String callername = response.body().getData().getContactLogs().get(k).getCallerName();
                                String DepartmentName = response.body().getData().getContactLogs().get(k).getDepartmentName();
                                String CallStatus = response.body().getData().getContactLogs().get(k).getCallStatus();
                                String Time = response.body().getData().getContactLogs().get(k).getTime();
                                String Date = response.body().getData().getContactLogs().get(k).getDate();
                                String CallDuration = response.body().getData().getContactLogs().get(k).getCallDuration();
                                String CallType = response.body().getData().getContactLogs().get(k).getCallType();
                                String Id = response.body().getData().getContactLogs().get(k).getId();
                                 contact_log.add(new Contact_log(Date, Time, CallType, Id,CallDuration,DepartmentName,CallStatus,callername));
                            }
                            Log.e("CallLogDetail", "contact_log_size_more:" +contact_log.size());
                            contact_logs_adpt.notifyDataSetChanged();

                        }else{
                            endless.setLoadMoreAvailable(false);


                        }
                            // Called for both full and empty pages so the load-more helper clears
                            // its loading state.
                            endless.loadMoreComplete();
                        }
                }
                @Override
                public void onFailure(retrofit2.Call<ContactLog_Response> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Asks the server to end the session for the stored user id, then on any HTTP response,
     * success or error, wipes local data and opens LoginActivity as a fresh task. On a network
     * failure nothing happens and the user stays on this screen.
     */
    public void logout(){
        String auth = sharedPreferences.getString("authToken","");
        String id = sharedPreferences.getString("_id","");
        LogoutRequestType logoutRequestType=new LogoutRequestType("android");

        retrofit2.Call<Logout_Reponse>call = WebService.users().dologout(auth,id,logoutRequestType);
        call.enqueue(new Callback<Logout_Reponse>() {
            @Override
            public void onResponse(retrofit2.Call<Logout_Reponse> call, Response<Logout_Reponse> response) {
                Log.e("CallLogDetail", "response_logout"+ response.code());
                removeAllLocals();
                Intent i = new Intent(Calllog_detail.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the back stack, so
                // Back from the login screen cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
            @Override
            public void onFailure(retrofit2.Call<Logout_Reponse> call, Throwable t) {
            }
        });
    }

    /**
     * Blanks the login, profile and call-setting keys, then clears the editor. Because
     * SharedPreferences applies clear before the puts when committing, every other key is removed
     * while the listed keys keep these values: "Rating_checkbox" ends as "display",
     * "addcontact_from_detail_page" as "0", and the rest as empty strings.
     */
    public void removeAllLocals(){
        editor=sharedPreferences.edit();
        editor.putString("isloginactive","");
        editor.putString("fullname","");
        editor.putString("username","");
        editor.putString("password","");
        editor.putString("_id","");
        editor.putString("authToken","");
        editor.putString("fromnumber","");
        editor.putString("tonumber","");
        editor.putString("usercontact","");
        editor.putString("countryname","");
        editor.putString("displayname","");
        editor.putString("Rating_checkbox","display");
        editor.putString("set_call_rating","");
        editor.putString("set_loginwithgmail","");
        editor.putString("isnumber_verify","");
        editor.putString("existing_credits","");
        editor.putString("typed_number_dialer","");
        editor.putString("addcontact_from_detail","");
        editor.putString("addcontact_from_detail_page","0");
        editor.putString("getCallHold_status","");
        editor.putString("getCallTransfer_status","");
        editor.putString("network_speed","");
        editor.clear();
        editor.commit();
    }

    /**
     * Opens a new transcription bottom sheet through the support fragment manager under the tag
     * "BottomSheet".
     */
    public void  btn_trans() {
        transFragment transfragment = new transFragment();
        transfragment.show(getSupportFragmentManager(),"BottomSheet");

    }
}
