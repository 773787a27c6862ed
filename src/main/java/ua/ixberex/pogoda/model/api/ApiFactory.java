/*
 * Lazily creates one shared ApiRequestService, built by Retrofit with Gson JSON conversion and
 * RxJava 2 Observable return types, against the base URL held in the app's string resources; later
 * calls get the same instance back.
 */
package ua.ixberex.pogoda.model.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.application.IxberexWeatherApp;

/**
 * Builds the request service on first use, against the api_base_url string resource.
 */
public class ApiFactory {

    private static ApiRequestService apiRequestService;

    public static ApiRequestService getApiRequestService() {
        if (apiRequestService == null) {
            // The base URL is read through the application instance, so that instance must already
            // exist on the first call.
            apiRequestService = new Retrofit.Builder()
                    .baseUrl(IxberexWeatherApp.getIxberexWeatherAppInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiRequestService.class);
        }
        return apiRequestService;
    }
}
