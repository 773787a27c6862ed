package ua.ixberex.pogoda.listeners;

/**
 * Gets the position of a tapped list row.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(int position);
}
