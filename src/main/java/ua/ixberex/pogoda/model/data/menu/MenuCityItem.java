package ua.ixberex.pogoda.model.data.menu;

import ua.ixberex.pogoda.model.data.SaverItem;

/**
 * One row of the menu city list: the saved location and, when known, its current temperature and
 * weather icon name.
 */
public class MenuCityItem {

    private SaverItem saverItem;

    private String temperature;

    private String iconId;

    public SaverItem getSaverItem() {
        return saverItem;
    }

    public void setSaverItem(SaverItem saverItem) {
        this.saverItem = saverItem;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
