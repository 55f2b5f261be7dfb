// Stands in for Expo's ReactActivityDelegateWrapper: a ReactActivityDelegate that hands the
// activity's lifecycle to the delegate it wraps.
package expo.modules;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
    private final ReactActivityDelegate mDelegate;

    public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
        super(activity, null);
        mDelegate = delegate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mDelegate.onCreate(savedInstanceState);
    }
}
