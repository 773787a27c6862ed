/*
 * Drives the forecast screen by fetching weather through ApiFactory and merging two results: the
 * forecast at the user's coordinates and the forecasts for the ids held in LocationIdsSaver.
 * loadWeatherAll either starts a location lookup, whose callback onLoadLocationObtain requests by
 * coordinates and then chains loadWeatherByIds, or goes straight to the id request. Both requests
 * share one disposable field, so starting a request cancels any that is still running, and
 * mResponseWeatherHighLevelEntity accumulates the combined result until it is cached in
 * LastForecastSaver and given to the view. Requests run on the io scheduler, results arrive on the
 * Android main thread, and onStop cancels both the request and location checking.
 */
package ua.ixberex.pogoda.base.basepresenters;

import java.net.HttpURLConnection;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import ua.ixberex.pogoda.base.basecontracts.IBaseForecastContract;
import ua.ixberex.pogoda.listeners.LocationOnReadyListener;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.data.SaverItem;
import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherHighLevelEntity;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class PresenterForecast implements IBaseForecastContract.Presenter, LocationOnReadyListener {

    private ConnectionDetector connectionDetector;
    private IBaseForecastContract.View viewForecast;
    /**
     * Handle of the latest request, replaced in each onSubscribe, so only the newest of the two
     * chained requests can be cancelled.
     */
    private Disposable disposable;
    private LocationIdsSaver locationIdsSaver;
    /**
     * Result assembled across the coordinate request and the id request; reset to null by
     * loadWeatherAll so locations from an earlier load are not appended again.
     */
    private ResponseWeatherHighLevelEntity mResponseWeatherHighLevelEntity;
    private LastForecastSaver lastForecastSaver;
    private IxberexWeatherLocationManager ixberexWeatherLocationManager;

    public PresenterForecast(IBaseForecastContract.View viewForecast,
                             LocationIdsSaver locationIdsSaver,
                             IxberexWeatherLocationManager ixberexWeatherLocationManager,
                             LastForecastSaver lastForecastSaver,
                             ConnectionDetector connectionDetector) {
        // Starts as an empty, not yet disposed handle so the dispose checks before the first
        // request have an object to act on.
        this.disposable = Disposables.empty();
        this.viewForecast = viewForecast;
        this.locationIdsSaver = locationIdsSaver;
        this.lastForecastSaver = lastForecastSaver;
        this.ixberexWeatherLocationManager = ixberexWeatherLocationManager;
        this.connectionDetector = connectionDetector;
    }

    @Override
    public void loadWeatherAll(boolean sync, String languageCode, boolean updateLocation) {
        // With this cleared, loadWeatherByIds takes the id response as the whole result unless a
        // coordinate response is stored first.
        mResponseWeatherHighLevelEntity = null;
        // Refreshes the saver before its count and ids are read, here and in the callbacks.
        locationIdsSaver.refresh();
        // sync=true goes through the location manager, with updateLocation choosing a fresh fix
        // over the last known one and passing this presenter as the listener; sync=false skips
        // coordinates and asks only for saved ids, or shows the empty list when there are none.
        if (sync) {
            if (updateLocation) {
                ixberexWeatherLocationManager.getLocation(this);
            } else {
                ixberexWeatherLocationManager.startRequestWithLastLocation(this);
            }
        } else {
            if (locationIdsSaver.count() != 0) {
                loadWeatherByIds(languageCode);
            } else {
                viewForecast.showEmptyList();
            }
        }
    }

    @Override
    public void onLoadLocationObtain(String latitude, String longitude, String languageCode) {
        // A missing detector counts as offline, so no request is sent and the view gets the
        // connection error.
        if (connectionDetector == null || !connectionDetector.isConnectionToInternet()) {
            if (viewForecast != null) {
                viewForecast.showInternetConnectionError();
            }
            return;
        }
        // Cancels any request still running so only one reply can update the shared result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ApiFactory.getApiRequestService().getWeather("YOUR_API_KEY", null, latitude, longitude, null, null, true, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseWeatherHighLevelEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseWeatherHighLevelEntity> response) {
                        // Only a successful HTTP response with a body is parsed, and the API's own
                        // code inside the body must also be in 200..300: 300 passes, 301 goes to
                        // showServerError.
                        if (response.isSuccessful() && response.body() != null) {
                            mResponseWeatherHighLevelEntity = response.body();
                            if (mResponseWeatherHighLevelEntity.getResponseWeatherEntity() != null
                                    && mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getCode() >= 200
                                    && mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getCode() <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                // The first returned location is taken as the user's place, and
                                // its name, region and country are stored as the last known user
                                // location.
                                if (mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().size() != 0) {
                                    IxberexWeatherSaver.saveLastKnownUserLocationName(mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().get(0).getItemLocation().getName());
                                    IxberexWeatherSaver.saveLastKnownUserLocationFullName(mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().get(0).getItemLocation().getName(),
                                            mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().get(0).getItemLocation().getRegionName(),
                                            mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().get(0).getItemLocation().getCountryName());
                                }
                                // With saved ids, display waits for the id request, which appends
                                // their forecasts after this one; without ids this coordinate
                                // forecast is cached and shown alone.
                                if (locationIdsSaver.count() != 0) {
                                    loadWeatherByIds(languageCode);
                                } else {
                                    lastForecastSaver.setResponseWeatherEntity(mResponseWeatherHighLevelEntity.getResponseWeatherEntity());
                                    if (viewForecast != null) {
                                        viewForecast.showData(mResponseWeatherHighLevelEntity.getResponseWeatherEntity());
                                    }
                                }
                            } else {
                                if (response.body().getResponseWeatherEntity() != null) {
                                    response.body().getResponseWeatherEntity().getErrorMessage();
                                }
                                if (viewForecast != null) {
                                    viewForecast.showServerError();
                                }
                            }
                        } else {
                            if (viewForecast != null) {
                                viewForecast.showServerError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewForecast != null) {
                            viewForecast.showServerError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests forecasts for all saved ids in one call and publishes them merged with any
     * coordinate forecast already held.
     */
    private void loadWeatherByIds(String languageCode) {
        if (connectionDetector == null || !connectionDetector.isConnectionToInternet()) {
            if (viewForecast != null) {
                viewForecast.showInternetConnectionError();
            }
            return;
        }
        // Joins non-null ids with commas, e.g. ids 12, null, 7 give "12,7"; with no usable ids the
        // builder stays null and an empty string is sent.
        StringBuilder builder = null;
        for (SaverItem item : locationIdsSaver.getIdsArray()) {
            if (item.getId() != null) {
                if (builder == null) {
                    builder = new StringBuilder(item.getId().toString());
                } else {
                    builder.append(",").append(item.getId().toString());
                }
            }
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ApiFactory.getApiRequestService().getWeather("YOUR_API_KEY", builder != null ? builder.toString() : "", null, null, null, null, true, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseWeatherHighLevelEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseWeatherHighLevelEntity> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ResponseWeatherHighLevelEntity tmpResponse = response.body();
                            if (tmpResponse.getResponseWeatherEntity() != null
                                    && tmpResponse.getResponseWeatherEntity().getCode() >= 200
                                    && tmpResponse.getResponseWeatherEntity().getCode() <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                // With no coordinate forecast held, this response becomes the
                                // result; otherwise its locations are added after the held ones,
                                // so the current location stays first.
                                if (mResponseWeatherHighLevelEntity == null) {
                                    mResponseWeatherHighLevelEntity = response.body();
                                } else {
                                    mResponseWeatherHighLevelEntity.getResponseWeatherEntity().getLocations().addAll(tmpResponse.getResponseWeatherEntity().getLocations());
                                }
                                // The merged entity is cached in LastForecastSaver before it is
                                // handed to the view.
                                lastForecastSaver.setResponseWeatherEntity(mResponseWeatherHighLevelEntity.getResponseWeatherEntity());
                                if (viewForecast != null) {
                                    viewForecast.showData(mResponseWeatherHighLevelEntity.getResponseWeatherEntity());
                                }
                            } else {
                                if (response.body().getResponseWeatherEntity() != null) {
                                    response.body().getResponseWeatherEntity().getErrorMessage();
                                }
                                if (viewForecast != null) {
                                    viewForecast.showServerError();
                                }
                            }
                        } else {
                            if (viewForecast != null) {
                                viewForecast.showServerError();
                            }
                        }
                    }

                    // Network or parsing failures reach the view as the same server error as a
                    // rejected response.
                    @Override
                    public void onError(Throwable e) {
                        if (viewForecast != null) {
                            viewForecast.showServerError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onStop() {
        // Disposes only the latest handle, which after chaining belongs to the id request.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Also tells the location manager to stop the location checking started by loadWeatherAll.
        ixberexWeatherLocationManager.stopCheckLocation();
    }

    @Override
    public void loadWeatherById(Integer id) {
    }
}
