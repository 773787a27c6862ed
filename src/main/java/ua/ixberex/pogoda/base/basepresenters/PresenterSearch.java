/*
 * Runs location searches for the search screen: searchLocations checks connectivity, cancels any
 * search still running and sends the query with the language code on the io scheduler. The reply,
 * delivered on the main thread, becomes either the list of matching locations or a server error on
 * the view, and onStop cancels the running search.
 */
package ua.ixberex.pogoda.base.basepresenters;

import java.net.HttpURLConnection;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import ua.ixberex.pogoda.base.basecontracts.IBaseSearchContract;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.data.search.LocationHighLevelResponse;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class PresenterSearch implements IBaseSearchContract.Presenter {

    private ConnectionDetector connectionDetector;
    private IBaseSearchContract.View viewSearch;
    /**
     * Handle of the latest search, replaced in onSubscribe; disposing it before each new query
     * stops an earlier reply from reaching the view after a newer query.
     */
    private Disposable disposable;

    public PresenterSearch(IBaseSearchContract.View viewSearch,
                           ConnectionDetector connectionDetector) {
        this.disposable = Disposables.empty();
        this.viewSearch = viewSearch;
        this.connectionDetector = connectionDetector;
    }

    @Override
    public void searchLocations(String queryStr, String languageCode) {
        // The detector and view are used without null checks; when offline the query is dropped
        // rather than queued.
        if (!connectionDetector.isConnectionToInternet()) {
            viewSearch.showInternetConnectionError();
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ApiFactory.getApiRequestService().getCitiesBySearch("YOUR_API_KEY", queryStr, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<LocationHighLevelResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<LocationHighLevelResponse> response) {
                        // A null view makes the reply be ignored entirely.
                        if (viewSearch != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                // The body's own code must be in 200..300, e.g. 200 shows the
                                // locations and 500 shows a server error, as does an unsuccessful
                                // HTTP status or a missing body.
                                if (response.body().getResponse() != null
                                        && response.body().getResponse().getCode() >= 200
                                        && response.body().getResponse().getCode() <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                    viewSearch.showDataSearch(response.body().getResponse().getLocations());
                                } else {
                                    if (response.body().getResponse() != null) {
                                        response.body().getResponse().getErrorMessage();
                                    }
                                    viewSearch.showServerError();
                                }
                            } else {
                                viewSearch.showServerError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed requests are reported as the same server error as a rejected
                        // reply.
                        if (viewSearch != null) {
                            viewSearch.showServerError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onStop() {
        // Cancels the running search so its reply no longer reaches the view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
