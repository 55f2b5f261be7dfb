package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mirorel.bueno.mirorel.adapter.ContactNumbersAdapter;
import com.mirorel.bueno.mirorel.adapter.MirorelListAdapter;
import com.mirorel.bueno.mirorel.model.SubContactNumberArray;
import com.mirorel.bueno.mirorel.model.numberArray;

import java.util.ArrayList;

/**
 * One contact (app contact or device contact, extra "contact_type"): name, company, email and its
 * numbers, each with call, SMS, reminder and block actions (ContactNumbersAdapter, which reads the
 * contact's name and type from the prefs "contact_name" / "contact_type" this screen writes).
 * An app contact's name opens MirorelListAdapter.ContactUserFragment (call, message, edit, delete).
 * Extra "contact_number" is a JSON list of numberArray (as an edited contact keeps it), or the numbers
 * as "[n1, n2]" or comma-separated.
 */
public class Contact_details extends AppCompatActivity implements ContactNumbersAdapter.callBtnClicklistener {

    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    ContactNumbersAdapter contactNumbersAdapter;
    String contact_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        show(getIntent().getExtras());
    }

    // Back from EditContactActivity: it leaves the contact it saved in the prefs "contactID" / "addcontact*"
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        String edited = sharedPreferences.getString("contactID", "");
        if (!edited.isEmpty() && edited.equals(getIntent().getStringExtra("contact_id"))) {
            getIntent().putExtra("contact_name", sharedPreferences.getString("addcontactName", "")).putExtra("contact_number", sharedPreferences.getString("addcontactNumber", ""))
                    .putExtra("contact_company", sharedPreferences.getString("addcontactCompany", "")).putExtra("contact_email", sharedPreferences.getString("addcontactEmail", ""));
            show(getIntent().getExtras());
        }
    }

    private void show(Bundle bundle) {
        String contact_id = bundle.getString("contact_id", "");
        contact_name = bundle.getString("contact_name", "");
        String contact_number = bundle.getString("contact_number", "");

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE).edit();
        editor.putString("contact_name", contact_name);
        editor.putString("contact_type", bundle.getString("contact_type", ""));
        editor.commit();

        Toolbar toolbar = findViewById(R.id.toolbar_contact_details);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_contact_name)).setText(contact_name);
        ((TextView) findViewById(R.id.txt_contact_company)).setText(bundle.getString("contact_company", ""));
        ((TextView) findViewById(R.id.txt_contact_email)).setText(bundle.getString("contact_email", ""));

        ArrayList<SubContactNumberArray> subContactNumberArrays = new ArrayList<>();
        ArrayList<numberArray> numbers = null;
        try {
            numbers = new Gson().fromJson(contact_number, new TypeToken<ArrayList<numberArray>>() {
            }.getType());
        } catch (RuntimeException e) {
            // a device contact: plain numbers
        }
        if (numbers != null) {
            for (numberArray number : numbers) {
                subContactNumberArrays.add(new SubContactNumberArray(number.getNumber(), number.get_SubContactid(), contact_id));
            }
        } else {
            for (String number : contact_number.replace("[", "").replace("]", "").split(",")) {
                if (number.trim().length() > 0) {
                    subContactNumberArrays.add(new SubContactNumberArray(number.trim(), "", contact_id));
                }
            }
        }

        // An app contact's name opens its sheet (call, message, edit, delete; a delete is handed to the
        // contact list by its position, prefs "del_contact" / "del_pos")
        if (bundle.getString("contact_type", "").equals("device_mirorel")) {
            final Bundle args = new Bundle();
            args.putString("usercontacid", contact_id);
            args.putString("usernumberid", bundle.getString("user_id", ""));
            args.putString("username_name", contact_name);
            args.putString("user_phonenumber", subContactNumberArrays.isEmpty() ? "" : subContactNumberArrays.get(0).getNumber());
            args.putString("user_company", bundle.getString("contact_company", ""));
            args.putString("user_email", bundle.getString("contact_email", ""));
            args.putString("mirorel_contact_position", bundle.getString("contact_thread_position", ""));
            findViewById(R.id.txt_contact_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MirorelListAdapter.ContactUserFragment sheet = new MirorelListAdapter.ContactUserFragment();
                    sheet.setArguments(args);
                    sheet.show(getSupportFragmentManager(), "BottomSheet");
                }
            });
        }

        RecyclerView recyclerView = findViewById(R.id.list_contact_numbers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contactNumbersAdapter = new ContactNumbersAdapter(subContactNumberArrays, this, this, this);
        recyclerView.setAdapter(contactNumbersAdapter);
    }

    @Override
    public void l_callOnclick(View v, int position) {
        // the adapter's caller-id sheet picks the calling service by the called number's country, prefs
        // "country_sortname" (ISO code, as Dialer_Fragment's table is keyed)
        String number = contactNumbersAdapter.getNumber(position), country = "";
        try {
            country = PhoneNumberUtil.getInstance().getRegionCodeForNumber(PhoneNumberUtil.getInstance().parse(number, null));
        } catch (NumberParseException e) {
            // no country code: the provider's default service
        }
        getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE).edit().putString("country_sortname", country).commit();
        contactNumbersAdapter.calling_v1(number, contact_name);
    }
}
