package ua.ixberex.pogoda.listeners;

/**
 * Told by MenuCityRecyclerAdapter when a city is deleted and when edit mode ends.
 */
public interface OnCityListChangedListener {
    void onCityChanged(int changedCityPosition);

    void onEditModeFinished();
}
