// Stands in for React Native's ReactActivityDelegate: onCreate loads the app into the activity as
// a root view for the main component, and once that view has content on screen it logs the
// CONTENT_APPEARED marker, as the React root view does when the app first draws.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

public class ReactActivityDelegate {
    private final @Nullable Activity mActivity;
    private final @Nullable String mMainComponentName;

    public ReactActivityDelegate(@Nullable ReactActivity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(mActivity);
        mActivity.setContentView(rootView);
        rootView.post(() -> ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, mMainComponentName, 0));
    }
}
