/*
 * Pairs the forecast screen's view and presenter types, each inheriting the base forecast contract
 * unchanged.
 */
package ua.ixberex.pogoda.screens.forecast.activity;

import ua.ixberex.pogoda.base.basecontracts.IBaseForecastContract;

public interface IForecastContract {
    interface View extends IBaseForecastContract.View{}
    interface Presenter extends IBaseForecastContract.Presenter{}
}
