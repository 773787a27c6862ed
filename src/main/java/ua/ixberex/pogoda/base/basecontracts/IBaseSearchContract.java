/*
 * Pairs the search view, which shows found locations or an error or empty state, with a presenter
 * that searches by query and language and cancels work in onStop.
 */
package ua.ixberex.pogoda.base.basecontracts;

import java.util.List;

import ua.ixberex.pogoda.model.data.search.ItemLocation;

public interface IBaseSearchContract {

    interface View {
        void showInternetConnectionError();
        void showServerError();
        void showNoLocationError();
        void showEmptyList();
        void showDataSearch(List<ItemLocation> locations);
    }

    interface Presenter {
        void searchLocations(String query, String languageCode);
        void onStop();
    }
}
