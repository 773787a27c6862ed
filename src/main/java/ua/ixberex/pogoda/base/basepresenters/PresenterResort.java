/*
 * Loads the resorts of one category for the resort screen. loadResorts maps the numeric type to a
 * category string, checks connectivity, shows progress and sends one request on the io scheduler,
 * cancelling any request still running. The reply comes back on the main thread, where progress is
 * hidden and either the items or a server error go to the view; onStop cancels the running
 * request.
 */
package ua.ixberex.pogoda.base.basepresenters;

import java.net.HttpURLConnection;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import ua.ixberex.pogoda.base.basecontracts.IBaseResortContract;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.data.resort.ResortItemHighLevelResponse;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class PresenterResort implements IBaseResortContract.Presenter {

    /**
     * Category values sent to the API as the resort type.
     */
    public static final String TYPE_BEACH = "beach";
    public static final String TYPE_MOUNTAIN = "mountain";
    public static final String TYPE_RIVER = "river";
    public static final String TYPE_HISTORY = "history";

    private ConnectionDetector connectionDetector;
    private IBaseResortContract.View viewResort;
    /**
     * Handle of the latest request, replaced in onSubscribe; starts as an empty handle so the
     * first dispose check has an object.
     */
    private Disposable disposable;

    public PresenterResort(IBaseResortContract.View viewResort,
                           ConnectionDetector connectionDetector) {
        this.disposable = Disposables.empty();
        this.viewResort = viewResort;
        this.connectionDetector = connectionDetector;
    }

    @Override
    public void loadResorts(String languageCode, int type) {
        String typeStr = getTypeStr(type);
        // The detector and view are used without null checks, so both must be non-null; when
        // offline no progress is shown and nothing is sent.
        if (!connectionDetector.isConnectionToInternet()) {
            viewResort.showInternetConnectionError();
            return;
        }
        // Progress is shown only after the connectivity check passes, so every shown spinner has a
        // request that will hide it.
        viewResort.showProgress();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ApiFactory.getApiRequestService().getResorts("YOUR_API_KEY", typeStr, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResortItemHighLevelResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<ResortItemHighLevelResponse> response) {
                        // hideProgress is called in onNext, onError and onComplete, so a
                        // successful request hides it twice; a null view ignores the reply.
                        if (viewResort != null) {
                            viewResort.hideProgress();
                            if (response.isSuccessful() && response.body() != null) {
                                // The body's own code must be in 200..300 for the items to be
                                // shown; a null resort response or a code such as 404 goes to
                                // showServerError.
                                if (response.body().getResortResponse() != null
                                        && response.body().getResortResponse().getCode() >= 200
                                        && response.body().getResortResponse().getCode() <= HttpURLConnection.HTTP_MULT_CHOICE) {
                                    viewResort.showData(response.body().getResortResponse().getResortItems());
                                } else {
                                    if (response.body().getResortResponse() != null) {
                                        response.body().getResortResponse().getErrorMessage();
                                    }
                                    viewResort.showServerError();
                                }
                            } else {
                                viewResort.showServerError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewResort != null) {
                            viewResort.hideProgress();
                            viewResort.showServerError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (viewResort != null) {
                            viewResort.hideProgress();
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Maps 1 to beach and 2 to mountain; any other value yields null, which is still passed to
     * getResorts.
     */
    private String getTypeStr(int type) {
        String typeStr = null;
        switch (type) {
            case 1 :
                typeStr = TYPE_BEACH;
                break;
            case 2 :
                typeStr = TYPE_MOUNTAIN;
                break;
            default: break;
        }
        return typeStr;
    }
}
