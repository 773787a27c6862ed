package ua.ixberex.pogoda.screens.menu;

import ua.ixberex.pogoda.base.basecontracts.IBaseForecastContract;

public interface IMenuContract {

    interface Presenter extends IBaseForecastContract.Presenter{
    }

    interface View extends IBaseForecastContract.View{
        /**
         * The menu adds one call to the base forecast view: open the forecast at a position,
         * which for a saved location is its position in the menu list.
         */
        void openForecast(int position, boolean isLocation);
    }
}
