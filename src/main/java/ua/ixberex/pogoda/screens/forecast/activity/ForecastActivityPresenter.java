/*
 * Connects the forecast screen's view to the shared forecast presenter logic: the constructor
 * hands the view, location-id saver, location manager, last-forecast saver and connection detector
 * unchanged to PresenterForecast, adding no behaviour of its own.
 */
package ua.ixberex.pogoda.screens.forecast.activity;

import ua.ixberex.pogoda.base.basepresenters.PresenterForecast;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class ForecastActivityPresenter extends PresenterForecast implements IForecastContract.Presenter {

    public ForecastActivityPresenter(IForecastContract.View forecastView, LocationIdsSaver locationIdsSaver, IxberexWeatherLocationManager ixberexWeatherLocationManager, LastForecastSaver lastForecastSaver, ConnectionDetector connectionDetector) {
        super(forecastView, locationIdsSaver, ixberexWeatherLocationManager, lastForecastSaver, connectionDetector);
    }
}
