package com.evvarix.grocmartshop.retrofitpack;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiInterface over the API root named by the system property "api.root" (by default
 * the backend beside Constant.BASE_URL). The service is kept only while that root stays the same.
 */
public class RetroClient {

    private static String root;

    private static ApiInterface apiService;

    public static synchronized ApiInterface getApiService() {
        String current = System.getProperty("api.root", "https://shop-backend.example/");
        if (apiService == null || !current.equals(root)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(current)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            root = current;
        }
        return apiService;
    }
}
