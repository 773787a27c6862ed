/*
 * Fetches a route and the list of popular routes through the API service, running each request on
 * an IO thread and delivering its outcome to the view on the main thread. Both requests share one
 * disposable, so starting either one disposes whichever request is still running, and onStop
 * disposes it and sets isStop, after which neither method subscribes again. A response counts as
 * success only when HTTP succeeded, a body exists and the inner code lies between 200 and 300; the
 * route request also maps code 406 to a route-creation error, and every other outcome becomes a
 * server error.
 */
package ua.ixberex.pogoda.screens.route;

import java.net.HttpURLConnection;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import ua.ixberex.pogoda.logger.IxberexLogger;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.data.popularRoute.PopularRouteHighLvlResponseEntity;
import ua.ixberex.pogoda.model.data.route.RouteHighLvlResponseEntity;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class RoutePresenter implements IRouteContract.Presenter {

    /**
     * Callbacks check this for null before touching the view.
     */
    private IRouteContract.View view;
    private ConnectionDetector connectionDetector;

    /**
     * Holds the current subscription for both request kinds; each onSubscribe replaces it.
     */
    private Disposable disposable = Disposables.empty();
    /**
     * Set only by onStop and never cleared here, so a stopped presenter sends no further requests.
     */
    private boolean isStop = false;


    public RoutePresenter(IRouteContract.View view, ConnectionDetector connectionDetector) {
        this.view = view;
        this.connectionDetector = connectionDetector;
    }

    @Override
    public void getRoute(String from, String to, String date, String time, String speed, String profile) {
        // Offline, the error is shown and no progress indicator is started.
        if (!connectionDetector.isConnectionToInternet()) {
            view.showInternetConnectionError();
            return;
        }
        view.showProgress();
        // For date "D" and time "14:30" this gives "DT14:30"; a null or empty time, or an empty
        // date, sends the date unchanged.
        String dateTime = (time != null && date != null && !date.isEmpty() && !time.isEmpty()) ? date + "T" + time : date;
        // Cancels any earlier route or popular-routes request so its late callbacks cannot reach
        // the view.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        if (!isStop)
            ApiFactory.getApiRequestService()
                    .getRoute("YOUR_API_KEY", from, to, dateTime, speed, profile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<RouteHighLvlResponseEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so the next request or onStop can cancel this one.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Response<RouteHighLvlResponseEntity> responseEntityResponse) {
                            if (view != null) {
                                // Logs the URL actually requested, including its query.
                                IxberexLogger.showLog(responseEntityResponse.raw().request().url().toString());
                                if (responseEntityResponse.isSuccessful() &&
                                        responseEntityResponse.body() != null) {
                                    // A body without its inner response counts as a server error.
                                    int code = responseEntityResponse.body().getRouteResponseEntity() != null
                                            ? responseEntityResponse.body().getRouteResponseEntity().getResponseCode() : 0;
                                    // A missing inner entity gives code 0 and falls through to the
                                    // server error; for example 204 shows the result, 406 shows
                                    // the route error and 500 shows the server error.
                                    if (code >= 200 && code <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                        view.showResult(responseEntityResponse.body().getRouteResponseEntity());
                                    } else if (code == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                                        view.showCreateRouteError();
                                    } else {
                                        if(responseEntityResponse.body().getRouteResponseEntity() != null)
                                            responseEntityResponse.body().getRouteResponseEntity().getErrorMessage();
                                        view.showServerError();
                                    }
                                } else {
                                    view.showServerError();
                                }
                                // Progress is hidden on every branch of a delivered response, but
                                // only while a view is attached.
                                view.hideProgress();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logged before the view check, so failures are recorded even when no
                            // view is attached.
                            IxberexLogger.showLog("Route error " + e.getMessage());
                            if (view != null) {
                                view.hideProgress();
                                view.showServerError();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }

    @Override
    public void getPopularRoutes(String lang) {
        // Progress is shown before the connectivity check, which is why the offline branch hides
        // it again.
        view.showPopularRoutesProgress();
        if (!connectionDetector.isConnectionToInternet()) {
            view.hidePopularRoutesProgress();
            view.showInternetConnectionError();
            return;
        }
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();

        if (!isStop)
            ApiFactory.getApiRequestService()
                    .getPopularRoute("YOUR_API_KEY", lang)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<PopularRouteHighLvlResponseEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Response<PopularRouteHighLvlResponseEntity> responseEntityResponse) {
                            if (view != null) {
                                if (responseEntityResponse.isSuccessful() &&
                                        responseEntityResponse.body() != null) {
                                    // Same rule as the route request: a missing inner entity
                                    // yields 0 and is treated as a server error.
                                    int code = responseEntityResponse.body().getPopularRouteResponseEntity() != null
                                            ? responseEntityResponse.body().getPopularRouteResponseEntity().getCode() : 0;
                                    if (code >= 200 && code <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                        // Progress is hidden before the list is handed over, so
                                        // the view receives the data with the indicator already
                                        // gone.
                                        view.hidePopularRoutesProgress();
                                        view.onPopularRoutesLoaded(responseEntityResponse.body().getPopularRouteResponseEntity().getPopularFullRoutersEntities());
                                    } else {
                                        if(responseEntityResponse.body().getPopularRouteResponseEntity() != null)
                                            responseEntityResponse.body().getPopularRouteResponseEntity().getErrorMessage();
                                        view.showServerError();
                                    }
                                } else {
                                    view.showServerError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hidePopularRoutesProgress();
                                view.showServerError();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Completion hides the progress as well, which covers the error-code
                            // branches of onNext that do not hide it themselves.
                            if (view != null) {
                                view.hidePopularRoutesProgress();
                            }
                        }
                    });
    }

    @Override
    public void onStop() {
        // Disposing here stops the running request, and isStop keeps later calls from starting a
        // new one.
        isStop = true;
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
