package com.mirorel.bueno.mirorel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.mirorel.bueno.mirorel.Call_reminder;

// The reminders tab of DialerActivity: opens the reminder screen (Call_reminder), which comes back
// here on back.
public class Call_reminder_f extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startActivity(new Intent(getActivity(), Call_reminder.class));
        return new FrameLayout(getActivity());
    }
}
