// Stand-in for com.google.android.gms.common.api.GoogleApiClient (sign-in service): the client
// handle that sign-in calls take.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private GoogleApiClient() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
