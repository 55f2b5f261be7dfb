// Stand-in for com.google.android.gms.common.api.Api (sign-in service): an API that a client is
// built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
