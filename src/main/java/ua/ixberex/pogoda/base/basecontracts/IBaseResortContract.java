/*
 * Pairs the resort view, which shows progress, errors or resort items, with a presenter that loads
 * resorts by language and numeric type and cancels work in onStop.
 */
package ua.ixberex.pogoda.base.basecontracts;

import java.util.List;

import ua.ixberex.pogoda.model.data.resort.ResortItem;

public interface IBaseResortContract {

    interface View {
        void showProgress();
        void hideProgress();
        void showInternetConnectionError();
        void showServerError();
        void showData(List<ResortItem> resortItems);
    }

    interface Presenter {
        void loadResorts(String languageCode, int type);

        void onStop();
    }
}
