// Stand-in for com.google.android.gms.common.api.GoogleApiClient (sign-in service): the client
// handle that sign-in calls take; as the service's, it is built with at least one API.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private GoogleApiClient() {
    }

    public static class Builder {
        private final List<Api<?>> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient();
        }
    }
}
