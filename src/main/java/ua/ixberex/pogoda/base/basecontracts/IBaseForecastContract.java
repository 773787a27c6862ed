/*
 * Pairs the forecast view, which shows either a weather response or an error or empty state, with
 * a presenter that loads all locations or one and cancels work in onStop.
 */
package ua.ixberex.pogoda.base.basecontracts;

import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherEntity;

public interface IBaseForecastContract {

    interface View {
        void showInternetConnectionError();
        void showServerError();
        void showEmptyList();
        void showData(ResponseWeatherEntity responseEntity);
    }

    interface Presenter {
        void loadWeatherAll(boolean sync, String languageCode, boolean updateLocation);
        void loadWeatherById(Integer id);
        void onStop();
    }
}
