/*
 * Presents the menu screen without any logic of its own: the constructor hands the view, the
 * saved-id store, the location manager, the last-forecast store and the connection detector to
 * PresenterForecast. MenuActivity's loadWeatherAll and onStop calls reach PresenterForecast, since
 * this class declares neither.
 */
package ua.ixberex.pogoda.screens.menu;

import ua.ixberex.pogoda.base.basecontracts.IBaseForecastContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterForecast;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class MenuActivityPresenter extends PresenterForecast implements IMenuContract.Presenter {

    public MenuActivityPresenter(IBaseForecastContract.View view,
                          LocationIdsSaver locationIdsSaver,
                          IxberexWeatherLocationManager locationManager,
                          LastForecastSaver lastForecastSaver,
                          ConnectionDetector connectionDetector) {
        super(view, locationIdsSaver, locationManager, lastForecastSaver, connectionDetector);
    }
}
