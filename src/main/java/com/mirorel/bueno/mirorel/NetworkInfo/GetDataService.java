/*
 * Retrofit interface: GET json/{ip} returns NetworkInfo for that IP.
 */
package com.mirorel.bueno.mirorel.NetworkInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetDataService {

    @GET("json/{ip}")
    Call<NetworkInfo> getNetworkInfo(@Path("ip") String ip);
}
