/*
 * Lets the user edit an existing contact's name, company, email and up to five phone numbers, and
 * keeps three copies of the numbers in step: the server, the local database and a JSON cache in
 * shared preferences. onCreate reads the contact from the launching intent and loads the cached
 * number list stored under "SubContactNumber". When needed, it asks the server for the contact
 * again; initi then binds the five number rows, and set_numbers fills them and wires their
 * buttons. Each row's plus button either reveals the next row or, once the user has typed, sends
 * that number through editsubContact or add_Subcontact; the delete buttons go through
 * deleteSubcontact. The toolbar save item checks the form and calls saveEditContact, which updates
 * the contact, fetches it back, writes it locally and closes the screen. The static
 * subContactNumberArrays list is the state all these paths share, and each successful network
 * callback replaces it and rewrites the cache.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mirorel.bueno.mirorel.Utils.ActivityHelper;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.ContactsDatabase_v2;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.model.AddContactFailureResponse;
import com.mirorel.bueno.mirorel.model.AddSubContact_Request;
import com.mirorel.bueno.mirorel.model.AddSubContact_response;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.ContactDetail;
import com.mirorel.bueno.mirorel.model.ContactModel_v2;
import com.mirorel.bueno.mirorel.model.Delete_Subcontact_response;
import com.mirorel.bueno.mirorel.model.EditContact_Response;
import com.mirorel.bueno.mirorel.model.EditSubContact_request;
import com.mirorel.bueno.mirorel.model.EditSubContact_response;
import com.mirorel.bueno.mirorel.model.EditedContactResponse;
import com.mirorel.bueno.mirorel.model.SubContactNumberArray;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.numberArray;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides saveEditContact and loginErrorDialog from AddContactActivity and uses the toolbar and
 * menu_save fields it inherits, so the parent's screen flow stays in place while this screen sends
 * edit requests instead of create requests.
 */
public class EditContactActivity extends AddContactActivity {
    EditText editContactName;
    EditText editContactNumber;
    EditText editContactCompany, contactEmail;
    public CommManager mCommManager;
    String contactID;
    String userID;
    String position;
    InternetConnectionManager internetConnection;
    /**
     * Same preferences file name as SplashActivity, so the auth token, the "_id" user id and the
     * cached number list read here are shared with any code that opens the file by that name.
     */
    public final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    public static final String TAG = "editcontactactivity";
    /**
     * Static, so the list outlives a single instance of this screen. Callbacks replace it with a
     * new list rather than changing it in place. It is null when the cache key is missing or
     * empty, because Gson returns null for empty input.
     */
    static ArrayList<SubContactNumberArray> subContactNumberArrays;
    String from_screen = "";
    public String plus_disable = "";
    CountryCodePicker ccp_addcontact, ccp_addcontact2, ccp_addcontact3, ccp_addcontact4, ccp_addcontact5;
    SharedPreferences.Editor editor;
    public String editfromcalllog_detail = "";
    /**
     * Text and sub-contact id for rows one to five, copied from list positions 0 to 4 by
     * set_numbers. An empty id in rows two to five tells that row's plus handler to add the number
     * instead of editing it.
     */
    String one = "", two = "", thired = "", four = "", five = "";
    String oneid = "", twoid = "", thiredid = "", fourid = "", fiveid = "";
    LinearLayout outerLyout1, outerLyout2, outerLyout3, outerLyout4, outerLyout5;
    ImageButton plus1, plus2, plus3, plus4, plus5;
    ImageButton del1, del2, del3, del4, del5;
    EditText editContactNumber2, editContactNumber3, editContactNumber4, editContactNumber5;
    ContactsDatabase_v2 db;
    /**
     * Filled only in the fetch callback inside saveEditContact, where it holds one Contact whose
     * phone-number field carries the JSON text of numberArraysList.
     */
    public ArrayList<Contact> myMirorelContact_api = new ArrayList<>();
    public ArrayList<numberArray> numberArraysList = new ArrayList<>();
    /**
     * Created lazily on first use in validateUsing_libphonenumber and then reused.
     */
    private PhoneNumberUtil phoneNumberUtil;
    LinearLayout btnclosecontact, btnsavecontact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
        setContentView(R.layout.activity_editcontact_v3);

        internetConnection = new InternetConnectionManager(this);
        db = new ContactsDatabase_v2(EditContactActivity.this);

        mCommManager = CommManager.getInstance(getApplicationContext(), this);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        editContactName = findViewById(R.id.editContactName);
        editContactNumber = findViewById(R.id.editContactNumber);
        editContactCompany = findViewById(R.id.editContactCompany);
        contactEmail = findViewById(R.id.editContactEmail);
        ccp_addcontact = findViewById(R.id.ccp_editcontact);

        Gson gson_ = new Gson();
        // With the empty default, Gson gives null when nothing has been cached yet, so the code
        // below must handle a null list.
        String json = sharedPreferences.getString("SubContactNumber", "");
        subContactNumberArrays = gson_.fromJson(json, new TypeToken<ArrayList<SubContactNumberArray>>() {
        }.getType());

        Log.e(TAG, "ddddddddddd " + subContactNumberArrays);

        Intent editcontact = getIntent();
        Bundle bundle = editcontact.getExtras();
        // contactID and userID go into the edit, fetch and delete requests below. userID is the
        // "phoneid" extra, while add_Subcontact uses the "_id" preference instead.
        contactID = bundle.getString("contactid");
        userID = bundle.getString("phoneid");
        String name = bundle.getString("name");
        editContactName.setText(name);


        String company_ = bundle.getString("company");
        editContactCompany.setText(company_);

        String email = bundle.getString("email");
        contactEmail.setText(email);

        // A missing extra becomes an empty string, so the equalsIgnoreCase check further down
        // never meets null. Only "true", in any letter case, starts a fetch from the server.
        editfromcalllog_detail = bundle.getString("edit_from_calllogdetail");
        try {
            if (editfromcalllog_detail == null) {
                editfromcalllog_detail = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        position = bundle.getString("mirorel_contact_position");
        from_screen = bundle.getString("from_screen");
        Log.e("SmsDetailedView", "from_screen" + from_screen);
        // Set to empty for the same reason: saveEditContact compares it with "notification" to
        // decide where to go after saving.
        if (from_screen == null) {
            from_screen = "";
        }
        // Callers send the contact's number as "phonenumber": it stands in for numbers stored for
        // another contact (or none) until the contact's own numbers are fetched.
        String phonenumber = bundle.getString("phonenumber");
        // Example: the cache holds numbers for contact "c1", but the intent opens "c2" with
        // phonenumber "5551234". The list becomes one entry with that number and an empty
        // sub-contact id, and the flag set below makes geteditedcontact load c2's real numbers.
        if (phonenumber != null && (subContactNumberArrays == null || subContactNumberArrays.isEmpty() || !String.valueOf(contactID).equals(subContactNumberArrays.get(0).getContactid()))) {
            subContactNumberArrays = new ArrayList<>();
            subContactNumberArrays.add(new SubContactNumberArray(phonenumber, "", contactID));
            editfromcalllog_detail = "true";
        }

        toolbar = findViewById(R.id.toolbareditcontact);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backv);

        // The back arrow only closes the screen; nothing typed is saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                finish();
                v.setEnabled(true);
            }
        });

        editContactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field holds more than three characters, the text loses its whitespace
                // and every Unicode punctuation mark and is passed to the country-code picker,
                // which reads the country from the full number. Example: "+44 (20) 7946-0000"
                // becomes "+442079460000"; the "+" stays because it is not punctuation. Exceptions
                // from the picker are ignored so typing carries on.
                try {
                    if (editContactNumber.getText().toString().length() > 3) {
                        String editContactFullNumber = editContactNumber.getText().toString().replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
                        ccp_addcontact.setFullNumber(editContactFullNumber);
                    }
                } catch (Exception ignored) {
                }
            }
        });


        // geteditedcontact only queues the request. Retrofit runs its callback on the main thread
        // after onCreate returns, so the rows that initi binds below already exist when the
        // callback calls set_numbers.
        try {
            if (editfromcalllog_detail.equalsIgnoreCase("true")) {
                Log.e(TAG, "editfromcalllog_detail " + editfromcalllog_detail);
                geteditedcontact();
            }
        } catch (Exception e) {
            Log.e(TAG, "excp " + e.getMessage());
        }

        // initi runs whether or not a fetch was started, because it binds the row views that
        // set_numbers, its listeners and any later fetch result all use.
        try {
            Log.e(TAG, "contactid" + contactID);
            Log.e(TAG, "subcontactnum " + subContactNumberArrays);
            initi();
        } catch (Exception e) {
            Log.e(TAG, "excep  " + e.getMessage());
        }
    }

    /**
     * Binds the five row layouts, their plus and delete buttons and the extra number fields, then
     * fills them through set_numbers. The row watchers are added only after that, so the first
     * setText calls run before any watcher exists.
     */
    private void initi() {

        outerLyout1 = findViewById(R.id.outerLyout1);
        outerLyout2 = findViewById(R.id.outerLyout2);
        outerLyout3 = findViewById(R.id.outerLyout3);
        outerLyout4 = findViewById(R.id.outerLyout4);
        outerLyout5 = findViewById(R.id.outerLyout5);

        plus1 = findViewById(R.id.plus1);
        plus2 = findViewById(R.id.plus2);
        plus3 = findViewById(R.id.plus3);
        plus4 = findViewById(R.id.plus4);
        plus5 = findViewById(R.id.plus5);

        del1 = findViewById(R.id.del1);
        del2 = findViewById(R.id.del2);
        del3 = findViewById(R.id.del3);
        del4 = findViewById(R.id.del4);
        del5 = findViewById(R.id.del5);

        editContactNumber2 = findViewById(R.id.editContactNumber2);
        editContactNumber3 = findViewById(R.id.editContactNumber3);
        editContactNumber4 = findViewById(R.id.editContactNumber4);
        editContactNumber5 = findViewById(R.id.editContactNumber5);
        Log.e(TAG,"undeer_1");
        set_numbers();

        // A number typed into a field turns its plus into save (the plus handlers below save on "save"
        // and turn it back into plus); numbers set by the screen itself leave it as it is.
        final EditText[] numberFields = {editContactNumber, editContactNumber2, editContactNumber3, editContactNumber4, editContactNumber5};
        final ImageButton[] pluses = {plus1, plus2, plus3, plus4, plus5};
        for (int i = 0; i < numberFields.length; i++) {
            // i is copied into a final local because the anonymous watcher captures it; each
            // watcher then drives only the plus button at the same index as its field.
            final int n = i;
            numberFields[n].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (numberFields[n].hasFocus()) {
                        pluses[n].setImageResource(R.drawable.ic_done_small_select);
                        pluses[n].setTag("save");
                    }
                }
            });
        }

        Log.e(TAG, "gggggggg " + one + " two " + two + " thried " + thired + " four " + four + " five " + five);
    }

    /**
     * Copies up to five list entries into one..five and their ids, reveals rows two to five as
     * entries exist, puts the texts into the fields and registers click listeners that capture the
     * current ids. After a fetch it runs a second time, and the new listeners replace the old
     * ones, so the captured ids follow the fetched list.
     */
    private void set_numbers() {
        // If the list is null, the first size() call throws and the catch only logs it. The fields
        // below then get whatever one..five already hold, which is empty on a first run.
        try {
            if (subContactNumberArrays.size() >= 1) {
                one = subContactNumberArrays.get(0).getNumber();
                oneid = subContactNumberArrays.get(0).getSubcontactid();
            }

            if (subContactNumberArrays.size() >= 2) {
                two = subContactNumberArrays.get(1).getNumber();
                twoid = subContactNumberArrays.get(1).getSubcontactid();
                outerLyout2.setVisibility(View.VISIBLE);
            }

            if (subContactNumberArrays.size() >= 3) {
                thired = subContactNumberArrays.get(2).getNumber();
                thiredid = subContactNumberArrays.get(2).getSubcontactid();
                outerLyout3.setVisibility(View.VISIBLE);
            }

            if (subContactNumberArrays.size() >= 4) {
                four = subContactNumberArrays.get(3).getNumber();
                fourid = subContactNumberArrays.get(3).getSubcontactid();
                outerLyout4.setVisibility(View.VISIBLE);
            }

            // This check needs exactly five entries, so a list of six or more leaves row five
            // hidden and five empty.
            if (subContactNumberArrays.size() == 5) {
                five = subContactNumberArrays.get(4).getNumber();
                fiveid = subContactNumberArrays.get(4).getSubcontactid();
                outerLyout5.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            Log.e(TAG, "fffff " + ignored.getMessage());

        }


        // On a second run these setText calls also reach the row watchers. They change the plus
        // button only if that field has focus at that moment.
        editContactNumber.setText(one);
        editContactNumber2.setText(two);
        editContactNumber3.setText(thired);
        editContactNumber4.setText(four);
        editContactNumber5.setText(five);

        Log.e(TAG, "one " + one + " two " + two + " thried " + thired + " four " + four + " five " + five);

        try {

            // Copied into a final local because the listener is an anonymous class; it keeps the
            // id as it was when this run of set_numbers happened.
            final String finalOneid = oneid;
            plus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e(TAG, "dddddd11");

                    // The tag is the button's mode. "save" is set by the row watcher once the user
                    // types into the field, and it sends the number; any other tag reveals the
                    // next row. After a send, the icon and tag go back to plus.
                    if (plus1.getTag().toString().equalsIgnoreCase("save")) {
                        if (editContactNumber.getText().toString().length() > 5 && editContactNumber.getText().toString().length() <= 11) {

                        } else {
                            String num = editContactNumber.getText().toString();
                            // Row one only edits, using the id captured for the first list entry.
                            editsubContact(num, finalOneid);
                            plus1.setImageResource(R.drawable.addcontact3x);
                            plus1.setTag("plus");
                        }
                    } else {
                        // Rows are never created, only shown. All five exist in the layout; plus
                        // shows the next hidden one and focuses its field. A row opened this way
                        // has an empty id, so its own save adds the number.
                        outerLyout2.setVisibility(View.VISIBLE);
                        editContactNumber2.requestFocus();
                    }
                }
            });

            final String finalTwoid = twoid;
            plus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (plus2.getTag().toString().equalsIgnoreCase("save")) {
                        Log.e(TAG, "dddddd22 " + finalTwoid.length());

                        if (editContactNumber2.getText().toString().length() > 5 && editContactNumber2.getText().toString().length() <= 11) {

                        } else {
                            String num2 = editContactNumber2.getText().toString();
                            // A non-empty id means the server already has this number, so it is
                            // edited. An empty id means the row was opened with plus, so the
                            // number is added as a new sub-contact.
                            if (finalTwoid.length() > 0) {
                                editsubContact(num2, finalTwoid);
                            } else {
                                add_Subcontact(num2);
                            }

                            plus2.setImageResource(R.drawable.addcontact3x);
                            plus2.setTag("plus");
                        }
                    } else {
                        outerLyout3.setVisibility(View.VISIBLE);
                        editContactNumber3.requestFocus();
                    }
                }
            });

            final String finalThiredid = thiredid;
            plus3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (plus3.getTag().toString().equalsIgnoreCase("save")) {

                        Log.e(TAG, "dddddd33 " + finalThiredid.length());
                        if (editContactNumber3.getText().toString().length() > 5 && editContactNumber3.getText().toString().length() <= 11) {

                        } else {
                            String num3 = editContactNumber3.getText().toString();
                            if (finalThiredid.length() > 0) {
                                editsubContact(num3, finalThiredid);
                            } else {
                                add_Subcontact(num3);
                            }

                            plus3.setImageResource(R.drawable.addcontact3x);
                            plus3.setTag("plus");
                        }

                    } else {
                        outerLyout4.setVisibility(View.VISIBLE);
                        editContactNumber4.requestFocus();
                    }
                }
            });
            final String finalFourid = fourid;
            plus4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (plus4.getTag().toString().equalsIgnoreCase("save")) {
                        Log.e(TAG, "dddddd44 " + finalFourid.length());
                        if (editContactNumber4.getText().toString().length() > 5 && editContactNumber4.getText().toString().length() <= 11) {

                        } else {
                            String num4 = editContactNumber4.getText().toString();
                            if (finalFourid.length() > 0) {
                                editsubContact(num4, finalFourid);
                            } else {
                                add_Subcontact(num4);
                            }
                            plus4.setImageResource(R.drawable.addcontact3x);
                            plus4.setTag("plus");
                        }
                    } else {

                        outerLyout5.setVisibility(View.VISIBLE);
                        editContactNumber5.requestFocus();
                    }
                }
            });

            final String finalFiveid = fiveid;
            // This is the last row, so there is no next row to reveal; the handler acts only when
            // the tag is "save".
            plus5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (plus5.getTag().toString().equalsIgnoreCase("save")) {
                        Log.e(TAG, "dddddd55 " + finalFiveid.length());
                        if (editContactNumber5.getText().toString().length() > 5 && editContactNumber5.getText().toString().length() <= 11) {

                        } else {
                            String num5 = editContactNumber5.getText().toString();
                            if (finalFiveid.length() > 0) {
                                editsubContact(num5, finalFiveid);
                            } else {
                                add_Subcontact(num5);
                            }
                        }
                    }
                }
            });

            // Hides row one's layout without sending any request; the field keeps its text.
            del1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "dddddd");
                    outerLyout1.setVisibility(View.GONE);
                }
            });

            del2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number text, not a row id, goes to deleteSubcontact, which looks the id
                    // up in the cache. Exceptions there, such as from a null cached list, are
                    // logged, and the row is still hidden and cleared.
                    String delete_num2 = editContactNumber2.getText().toString();

                    try {
                        deleteSubcontact(delete_num2);
                    } catch (Exception e) {
                        Log.e(TAG, "ccccccccccccc " + e.getMessage());
                    }
                    outerLyout2.setVisibility(View.GONE);
                    editContactNumber2.getText().clear();
                }
            });

            del3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delete_num3 = editContactNumber3.getText().toString();

                    try {
                        deleteSubcontact(delete_num3);
                    } catch (Exception e) {
                        Log.e(TAG, "ccccccccccccc " + e.getMessage());
                    }

                    outerLyout3.setVisibility(View.GONE);
                    editContactNumber3.getText().clear();
                }
            });

            del4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delete_num4 = editContactNumber4.getText().toString();

                    try {
                        deleteSubcontact(delete_num4);
                    } catch (Exception e) {
                        Log.e(TAG, "ccccccccccccc " + e.getMessage());
                    }

                    outerLyout4.setVisibility(View.GONE);
                    editContactNumber4.getText().clear();
                }
            });

            del5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delete_num5 = editContactNumber5.getText().toString();

                    try {
                        deleteSubcontact(delete_num5);
                    } catch (Exception e) {
                        Log.e(TAG, "ccccccccccccc " + e.getMessage());
                    }

                    outerLyout5.setVisibility(View.GONE);
                    editContactNumber5.getText().clear();
                }
            });


        } catch (Exception e) {

            Log.e(TAG, "fffffff " + e.getMessage());

        }


    }

    /**
     * Sends new text for one stored number, using the auth token from preferences. On HTTP 200 the
     * full number array in the response replaces subContactNumberArrays and is cached as JSON.
     * Other codes and network failures leave both the list and the cache unchanged.
     */
    public void editsubContact(String editsubcontact, String subcontactid) {
        Log.e(TAG, "editsubctact_called ");
        String authToken_ = sharedPreferences.getString("authToken", "");
        sharedPreferences.getString("_id", "");
        EditSubContact_request editSubContact_request = new EditSubContact_request(editsubcontact);
        WebService.users().editSubcontact(authToken_, contactID, subcontactid, userID, editSubContact_request).enqueue(new Callback<EditSubContact_response>() {
            @Override
            public void onResponse(Call<EditSubContact_response> call, Response<EditSubContact_response> response) {
                Log.e(TAG, "edit_subcontact_res " + response.code());
                if (response.code() == 200) {
                    // The cache is rewritten on every pass of the loop, so after the loop it holds
                    // the whole returned array. If the array is empty, the in-memory list ends up
                    // empty and the cache keeps its old value.
                    subContactNumberArrays = new ArrayList<>();
                    for (int i = 0; i < response.body().getData().getNumberArray().size(); i++) {
                        String num = response.body().getData().getNumberArray().get(i).getNumber();
                        String get_subcontact_id = response.body().getData().getNumberArray().get(i).get_SubContactid();

                        Toast.makeText(getApplicationContext(), "Number has been updated successfully", Toast.LENGTH_SHORT).show();

                        subContactNumberArrays.add(new SubContactNumberArray(num, get_subcontact_id, contactID));
                        editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(subContactNumberArrays);
                        editor.putString("SubContactNumber", json);
                        editor.commit();

                    }
                    Log.e(TAG, "add_subcontaxct " + subContactNumberArrays.size());
                }
            }

            @Override
            public void onFailure(Call<EditSubContact_response> call, Throwable t) {

            }
        });
    }

    /**
     * Adds a number the contact does not have yet. The shared list is emptied before the request
     * is queued and only a 200 response refills it from the returned array; after any other code
     * or a failure it stays empty.
     */
    private void add_Subcontact(String temp_subcontact) {


        // The user id here comes from the "_id" preference, not from the "phoneid" extra that
        // editsubContact sends.
        String userid_ = sharedPreferences.getString("_id", "");
        String authToken_ = sharedPreferences.getString("authToken", "");
        subContactNumberArrays = new ArrayList<>();

        AddSubContact_Request addSubContact_request = new AddSubContact_Request(temp_subcontact);
        WebService.users().addSubcontact(authToken_, contactID, userid_, addSubContact_request).enqueue(new Callback<AddSubContact_response>() {
            @Override
            public void onResponse(Call<AddSubContact_response> call, Response<AddSubContact_response> response) {
                Log.e(TAG, "add_subcontact_res" + response.code());
                Log.e(TAG, "add_subcontact_contactid" + contactID);
                Log.e(TAG, "add_subcontact_userid" + userid_);

                if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), "Number has been added successfully", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < response.body().getData().getNumberArray().size(); i++) {
                        String num = response.body().getData().getNumberArray().get(i).getNumber();
                        String subcontactid = response.body().getData().getNumberArray().get(i).get_SubContactid();

                        // As in editsubContact, every pass rewrites the cache, so the final write
                        // holds the whole array the server returned.
                        subContactNumberArrays.add(new SubContactNumberArray(num, subcontactid, contactID));
                        editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(subContactNumberArrays);
                        editor.putString("SubContactNumber", json);
                        editor.commit();

                    }

                    Log.e(TAG, "add_subcontact " + subContactNumberArrays.size());

                }
            }

            @Override
            public void onFailure(Call<AddSubContact_response> call, Throwable t) {
                Log.e(TAG, "exp_subcontact" + t.getMessage());
            }
        });

    }

    /**
     * Turns a displayed number into its sub-contact id. It reloads the cached list from
     * preferences, replacing the in-memory list, scans it for an equal number, then asks the
     * server to delete that id. With duplicate numbers the last match wins. A null cache makes the
     * loop throw, and the delete handlers catch that.
     */
    public void deleteSubcontact(String deletesubcontactnum) {


        String delete_subcontactid = "";
        String authToken_ = sharedPreferences.getString("authToken", "");
        Gson gson_ = new Gson();
        String json = sharedPreferences.getString("SubContactNumber", "");
        subContactNumberArrays = gson_.fromJson(json, new TypeToken<ArrayList<SubContactNumberArray>>() {
        }.getType());

        // Pick the id of the stored sub-contact whose number matches the field text
        for (SubContactNumberArray subContactNumberArray : subContactNumberArrays) {
            String num = subContactNumberArray.getNumber();
            String subcontactid = subContactNumberArray.getSubcontactid();
            if (deletesubcontactnum.equals(num)) {
                delete_subcontactid = subcontactid;
            }
            Log.e(TAG, "deletecalled " + delete_subcontactid);
        }

        // A 200 response only shows a toast. The list and cache are not touched here; the next
        // edit, add or fetch response replaces them.
        WebService.users().deleteSubcontact(authToken_, contactID, delete_subcontactid).enqueue(new Callback<Delete_Subcontact_response>() {
            @Override
            public void onResponse(Call<Delete_Subcontact_response> call, Response<Delete_Subcontact_response> response) {
                Log.e(TAG, "delete200 " + response.code());
                if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), "Number has been removed successfully", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "delete200");
                }
            }

            @Override
            public void onFailure(Call<Delete_Subcontact_response> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addcontact, menu);
        menu_save = menu.findItem(R.id.itm_save);
        menu_save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Log.e("Edit_contact", "menu_save");
                // With no connection, nothing is checked or sent and no message is shown.
                if (internetConnection.isConnectingToInternet()) {
                    // Disabled while checking. Every branch, and the line after them, enables it
                    // again as soon as saveEditContact has queued the request, not when the server
                    // answers.
                    menu_save.setEnabled(false);
                    if (editContactName.getText().length() >= 3) {
                        if (editContactNumber.getText().length() != 0) {
                            // Example: name "Ann" (three characters), number "555" and an empty
                            // email go straight to saveEditContact. An email with no domain part
                            // stops here with "Email Not Valid".
                            if (contactEmail.getText().length() != 0) {

                                if (isEditEmailValid(contactEmail.getText().toString())) {
                                    String editName = editContactName.getText().toString();
                                    String editCompany = editContactCompany.getText().toString();
                                    String editEmail = contactEmail.getText().toString();
                                    saveEditContact(editName, editCompany, editEmail);
                                    menu_save.setEnabled(true);
                                } else {
                                    contactEmail.setError("Email Not Valid");
                                    menu_save.setEnabled(true);
                                }

                            } else {
                                String editName = editContactName.getText().toString();
                                String editCompany = editContactCompany.getText().toString();
                                String editEmail = contactEmail.getText().toString();
                                saveEditContact(editName, editCompany, editEmail);
                                menu_save.setEnabled(true);
                            }
                        } else {
                            editContactNumber.setError("Please enter valid number");
                            menu_save.setEnabled(true);

                        }
                    } else {
                        editContactName.setError("Minimum 3 characters required.");
                        menu_save.setEnabled(true);
                    }
                    menu_save.setEnabled(true);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void saveEditContact(final String editName, final String editCompany, final String editEmail) {

        final String auth = sharedPreferences.getString("authToken", "");
        Log.e("FragmentEditContact", "UserID" + userID);
        Log.e(TAG, "editedcontact");
        final ContactDetail contactDetail = new ContactDetail(editName, editCompany, editEmail);
        WebService.users().editContact(auth, contactID, userID, contactDetail).enqueue(new Callback<EditContact_Response>() {
            @Override
            public void onResponse(Call<EditContact_Response> call, Response<EditContact_Response> response) {
                Log.e("FragmentEditContact", "onResponse: " + response.raw().request().url());
                if (response.code() == 200) {

                    try {
                        editor = sharedPreferences.edit();
                        // Stored as the string "true" in the shared preferences file; nothing in
                        // this activity reads it back. Exceptions from the write are ignored so
                        // the fetch still runs.
                        editor.putString("is_contact_edit", "true");
                        editor.commit();
                    } catch (Exception e) {

                    }

                    Toast.makeText(getApplicationContext(), "Contact has been updated successfully", Toast.LENGTH_SHORT).show();
                    Log.e("ActivityAddContact", "Id: " + response.body().getData().getId());
                    String auth = sharedPreferences.getString("authToken", "");
                    final String id_ = response.body().getData().getId();
                    Log.e("ContactsActivity", "contactid: " + id_);
                    WebService.users().geteditedContact(auth, id_).enqueue(new Callback<EditedContactResponse>() {
                        @Override
                        public void onResponse(Call<EditedContactResponse> call, final Response<EditedContactResponse> response) {
                            // A non-200 code or empty body stops here with a toast. The screen
                            // stays open and nothing local is updated, even though the server
                            // accepted the edit.
                            if (response.code() != 200 || response.body() == null) {
                                Toast.makeText(EditContactActivity.this, "Try Again!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            myMirorelContact_api = new ArrayList<>();
                            numberArraysList = new ArrayList<>();
                            String name = response.body().getData().getName();
                            String phonenumber = response.body().getData().getNumber();
                            String email = response.body().getData().getEmail();
                            String company = response.body().getData().getCompany();
                            String contact_id = response.body().getData().getId();
                            String userid_ = response.body().getData().getUser();


                            // CommManager gets a one-element list holding the server's name and
                            // number, and its select-position flag is set to true.
                            ArrayList<Contact> array = new ArrayList<>();
                            array.add(new Contact(contact_id, "", name, phonenumber, company, email));
                            mCommManager.setTempMyMirorelContact(array);
                            mCommManager.setNeedtoselectposition(true);

                            for (int i = 0; i < response.body().getData().getNumberArray().size(); i++) {

                                String num = response.body().getData().getNumberArray().get(i).getNumber();
                                String get_subcontact_id = response.body().getData().getNumberArray().get(i).get_SubContactid();
                                String status = response.body().getData().getNumberArray().get(i).getDeleteStatus();
                                numberArraysList.add(new numberArray(num, get_subcontact_id, status));
                            }

                            // The number array is stored as JSON text in the Contact's
                            // phone-number field, and the same text is written as
                            // "addcontactNumber" below. Name, company and email here come from
                            // what the user saved, not from the response.
                            Gson gson = new Gson();
                            String json = gson.toJson(numberArraysList);
                            myMirorelContact_api.add(new Contact(
                                    id_,
                                    userid_,
                                    editName,
                                    json,
                                    editCompany,
                                    editEmail
                            ));

                            try {
                                for (Contact contacts : myMirorelContact_api) {
                                    // Updates the matching local database row. Any exception is
                                    // swallowed so the screen still closes.
                                    db.updateContact(new ContactModel_v2(contacts.getName(), contacts.getPhonenumber(), contacts.getContactId(), contacts.getEmail(), contacts.getCompany(), contacts.getUserid()));
                                }
                            } catch (Exception ignored) {

                            }

                            try {
                                // When opened from a notification, it starts DialerActivity with
                                // selected_position 3 and then closes; from anywhere else it just
                                // closes. If either step throws, the catch still closes the
                                // screen.
                                if (from_screen.equalsIgnoreCase("notification")) {
                                    Intent selectcontact = new Intent(EditContactActivity.this, DialerActivity.class);
                                    selectcontact.putExtra("selected_position", 3);
                                    startActivity(selectcontact);
                                    finish();
                                } else {
                                    finish();

                                }
                            } catch (Exception ignored) {
                                finish();

                            }

                            // finish() only asks for the activity to close, so these writes still
                            // run. They store the server's name, email, company and contact id,
                            // the number JSON and the incoming position under the addcontact keys,
                            // with "addcontact" set to "true".
                            editor = sharedPreferences.edit();
                            editor.putString("addcontact", "true");
                            editor.putString("addcontactName", name);
                            editor.putString("addcontactNumber", json);
                            editor.putString("addcontactEmail", email);
                            editor.putString("addcontactCompany", company);
                            editor.putString("addcontactCompany", company);
                            editor.putString("contactID", contact_id);
                            editor.putString("tempposition", position);
                            editor.commit();

                        }

                        @Override
                        public void onFailure(Call<EditedContactResponse> call, Throwable t) {
                            Log.e("ContactsActivity", "onFailure: " + t.getMessage());
                            Toast.makeText(EditContactActivity.this, "Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                // The 500 body is read as JSON in the AddContactFailureResponse shape. Read
                // errors, parse errors and a null nested error are swallowed by the catch, and an
                // empty message shows no dialog.
                if (response.code() == 500) {
                    Gson gson = new GsonBuilder().create();
                    AddContactFailureResponse mError = new AddContactFailureResponse();
                    try {
                        mError = gson.fromJson(response.errorBody().string(), AddContactFailureResponse.class);
                        if (!mError.getError().getError().equalsIgnoreCase("")) {
                            loginErrorDialog(mError.getError().getError());
                        }
                    } catch (IOException | RuntimeException e) {
                    }
                }
                Log.e("EditContactActivity", "onResponse: " + response.code());
            }

            @Override
            public void onFailure(Call<EditContact_Response> call, Throwable t) {
                Log.e("ContactsActivity", "onFailure: " + t.getMessage());
                Toast.makeText(EditContactActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the contact by contactID. On 200 it rebuilds subContactNumberArrays from the returned
     * number array, caches it as JSON, refills the rows through set_numbers and puts name, company
     * and email into their fields. Other codes and failures change nothing, so the rows keep what
     * onCreate put there.
     */
    public void geteditedcontact() {
        Log.e(TAG, "geteditedcontact");
        String authToken_ = sharedPreferences.getString("authToken", "");
        WebService.users().geteditedContact(authToken_, contactID).enqueue(new Callback<EditedContactResponse>() {
            @Override
            public void onResponse(Call<EditedContactResponse> call, Response<EditedContactResponse> response) {
                if (response.code() == 200) {
                    Log.e(TAG, "geteditedcontact200");
                    subContactNumberArrays = new ArrayList<>();

                    String name_ = response.body().getData().getName();
                    String company_ = response.body().getData().getCompany();
                    String email_ = response.body().getData().getEmail();


                    for (int i = 0; i < response.body().getData().getNumberArray().size(); i++) {
                        String num = response.body().getData().getNumberArray().get(i).getNumber();
                        String get_subcontact_id = response.body().getData().getNumberArray().get(i).get_SubContactid();
                        Log.e(TAG, "numberrrrrrrrrr " + num);

                        // The cache is rewritten on each pass, as in editsubContact. An empty
                        // array leaves the old cache in place while set_numbers sees an empty list
                        // and keeps the values one..five already hold.
                        subContactNumberArrays.add(new SubContactNumberArray(num, get_subcontact_id, contactID));
                        editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(subContactNumberArrays);
                        editor.putString("SubContactNumber", json);
                        editor.commit();
                    }

                    Log.e(TAG, "geteditcontactres ");


                    Log.e(TAG, "subcontactNumberarrays_size " + subContactNumberArrays.size());
                    Log.e(TAG,"undeer_2");
                    // set_numbers runs before the text fields are filled, and it registers new
                    // click listeners that capture the sub-contact ids just fetched.
                    set_numbers();
                    editContactName.setText(name_);
                    editContactCompany.setText(company_);
                    contactEmail.setText(email_);

                }
            }

            @Override
            public void onFailure(Call<EditedContactResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Bottom sheet that inflates the single-contact layout and shows username and phonenumber in
     * its two text views. The values are copied when the dialog is created, so later changes to
     * the fields do not show.
     */
    public static class EditecUserFragment extends BottomSheetDialogFragment {

        TextView contactName, contactNumber;
        private String username;
        private String phonenumber;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View contentView = View.inflate(getContext(), R.layout.single_user_contact, null);
            contactName = contentView.findViewById(R.id.contactName);
            contactNumber = contentView.findViewById(R.id.contactNumber);

            contactName.setText(username);
            contactNumber.setText(phonenumber);
            dialog.setContentView(contentView);
            return dialog;
        }

    }

    @Override
    public void loginErrorDialog(String alertMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View errorLayout = getLayoutInflater().inflate(R.layout.error_dialog,
                null);
        final TextView msgerrorText = errorLayout.findViewById(R.id.textError);
        final TextView errorTitle = alertDialog.findViewById(R.id.textTitleError);
        final Button btnErrorOk = errorLayout.findViewById(R.id.btnErrorOk);
        alertDialog.setView(errorLayout);

        msgerrorText.setText(alertMessage);
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                editContactNumber.setFocusable(true);
            }
        });
        alertDialog.show();
    }

    /**
     * Leading and trailing spaces are trimmed first, so they never cause a failure; the rest must
     * match Android's built-in email address pattern in full.
     */
    public boolean isEditEmailValid(String email) {
        email = email.trim();
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    /**
     * regionCode is a numeric country calling code, such as "44", which is turned into a region
     * code, such as "GB", before parsing. It returns true only for a number libphonenumber accepts
     * as valid that is also longer than five characters; a parse error leaves phNumber null.
     */
    private boolean validateUsing_libphonenumber(String regionCode, String phoneNumber) {

        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            String countryCodeToRegion = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(regionCode));
            Phonenumber.PhoneNumber phNumber = null;
            try {
                phNumber = phoneNumberUtil.parse(phoneNumber, countryCodeToRegion);
            } catch (NumberParseException e) {
            }
            Log.e("", "is_valid_number_check " + phNumber);

            if (phoneNumberUtil.isValidNumber(phNumber)) {

                if (phoneNumber.length() > 5) {
                    phoneNumberUtil.format(phNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                    return true;
                } else {

                    return false;
                }


            } else {
                return false;
            }
        } catch (Exception exception) {
            // Any exception, including a regionCode that is not a number, ends up here and returns
            // true.
            return true;
        }

    }

}
