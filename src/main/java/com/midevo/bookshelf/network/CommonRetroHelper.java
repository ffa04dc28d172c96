package com.midevo.bookshelf.network;

import com.midevo.bookshelf.network.wrapper.LocationWrap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Calls to services outside the app's backend: the city of this device from its IP address
 * (Baidu's IP location). A run with the bookshelf.server setting asks the stand-in server.
 */
public class CommonRetroHelper {

    interface LocationApi {
        /**
         * Answer: {status: 0 when found, content: {address, point: {x, y}}}.
         */
        @GET("/location/ip")
        void getLocation(@Query("ak") String ak, @Query("coor") String coor,
                         Callback<LocationWrap> callback);
    }

    private final LocationApi api;

    private CommonRetroHelper(LocationApi api) {
        this.api = api;
    }

    public static CommonRetroHelper create() {
        String server = System.getProperty("bookshelf.server");
        String endpoint = server != null ? server + "/baidu" : "https://api.map.baidu.com";
        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build();
        return new CommonRetroHelper(retrofit.create(LocationApi.class));
    }

    public void getLocationFromBAIDU(Callback<LocationWrap> callback) {
        api.getLocation("", "bd09ll", callback);
    }
}
