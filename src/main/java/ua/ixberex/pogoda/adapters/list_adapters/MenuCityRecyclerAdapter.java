/*
 * Shows the saved cities in the menu, each with its name, current temperature and weather icon. It
 * switches between a browse mode and an edit mode in which each row offers deletion. Deleting a
 * row updates three things in order: it tells the OnCityListChangedListener, removes the id from
 * the LocationIdsSaver and removes the item from the adapter's own list. checkEditable then brings
 * the external edit control, menuEdit, in line with whether any saved ids remain. In browse mode,
 * tapping a row asks the menu view to open that city's forecast.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.listeners.OnCityListChangedListener;
import ua.ixberex.pogoda.model.data.menu.MenuCityItem;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.menu.IMenuContract;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;
import ua.ixberex.pogoda.viewholders.MenuCityRecyclerAdapterViewHolder;

public class MenuCityRecyclerAdapter extends RecyclerView.Adapter<MenuCityRecyclerAdapterViewHolder> {

    private IMenuContract.View viewMenu;
    private Context context;
    /**
     * setData replaces this list by reference, and getData returns this same list, so outside
     * changes to it show up here.
     */
    private ArrayList<MenuCityItem> menuCityItemArrayList = new ArrayList<>();
    private boolean editMode = false;
    private LocationIdsSaver locationIdsSaver;
    private LinearLayout menuEdit;
    private LastForecastSaver lastForecastSaver;
    private OnCityListChangedListener onCityListChangedListener;
    private ImageView imageViewEdit;
    private TextView textViewEdit;

    public MenuCityRecyclerAdapter(Context context, LocationIdsSaver locationIdsSaver, LinearLayout menuEdit, IMenuContract.View viewMenu, OnCityListChangedListener onCityListChangedListener) {
        this.context = context;
        this.locationIdsSaver = locationIdsSaver;
        this.menuEdit = menuEdit;
        this.viewMenu = viewMenu;
        this.lastForecastSaver = new LastForecastSaver(context);
        this.onCityListChangedListener = onCityListChangedListener;

        // menuEdit must contain views with these ids, because checkEditable recolors them.
        imageViewEdit = menuEdit.findViewById(R.id.imageViewEdit);
        textViewEdit = menuEdit.findViewById(R.id.textViewEdit);
    }

    public void setData(ArrayList<MenuCityItem> menuCityItemArrayList){
        this.menuCityItemArrayList = menuCityItemArrayList;
        // checkEditable runs before the refresh so that, if no ids remain and edit mode is
        // cleared, the rows rebind in browse mode.
        checkEditable();
        notifyDataSetChanged();
    }

    @Override
    public MenuCityRecyclerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_city_item, parent, false);

        return new MenuCityRecyclerAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuCityRecyclerAdapterViewHolder holder, int position) {
        MenuCityItem menuCityItem = menuCityItemArrayList.get(position);
        // Both branches set the icon, the enabled state and the click handling, because holders
        // are reused across modes.
        if(editMode){
            holder.icon.setImageResource(R.drawable.delete_location);
            // A disabled view does not deliver clicks, so the row-open listener set below has no
            // effect in edit mode.
            holder.itemView.setEnabled(false);
            // The lambda uses the position as it was at bind time. The whole list is rebound
            // afterwards, so the remaining rows pick up their new positions.
            holder.icon.setOnClickListener(view -> {
                onCityListChangedListener.onCityChanged(position);
                locationIdsSaver.removeId(menuCityItem.getSaverItem().getId());
                menuCityItemArrayList.remove(position);
                checkEditable();
                notifyDataSetChanged();
            });
            holder.icon.setClickable(true);
        } else{
            holder.icon.setImageResource(R.drawable.ic_city_icon);
            holder.itemView.setEnabled(true);
            holder.icon.setOnClickListener(null);
            holder.icon.setClickable(false);

        }
        holder.itemView.setOnClickListener(view -> {
            viewMenu.openForecast(position, true);
        });
        holder.name.setText(menuCityItem.getSaverItem().getName());
        // A null temperature or icon clears the field, so no value is left over from a recycled
        // row.
        if(menuCityItem.getTemperature() != null){
            holder.temperature.setText(context.getString(R.string.temp_with_degrees, menuCityItem.getTemperature()));
        } else {
            holder.temperature.setText("");
        }
        if(menuCityItem.getIconId() != null){
            IxberexWeatherUtils.setWeatherIcon(context, holder.weatherIcon, menuCityItem.getIconId());
        } else {
            holder.weatherIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return menuCityItemArrayList.size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rebinds every row so the icons and click handling switch to the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public ArrayList<MenuCityItem> getData() {
        return menuCityItemArrayList;
    }

    /**
     * When the saver holds no ids, the edit control is disabled and greyed out, edit mode is
     * turned off without its own refresh (both callers refresh afterwards) and the listener is
     * told that editing ended. Otherwise the control is enabled with the active colors.
     */
    private void checkEditable(){
        if (locationIdsSaver.count() == 0){
            menuEdit.setEnabled(false);
            editMode = false;
            imageViewEdit.setImageResource(R.drawable.editing_active);
            imageViewEdit.setColorFilter(ContextCompat.getColor(context, R.color.inactive_edit_mode_img));
            textViewEdit.setTextColor(ContextCompat.getColor(context, R.color.inactive_edit_mode_img));
            onCityListChangedListener.onEditModeFinished();
        } else {
            menuEdit.setEnabled(true);
            imageViewEdit.setImageResource(R.drawable.editing_active);
            imageViewEdit.setColorFilter(ContextCompat.getColor(context, R.color.active_edit_mode_img));
            textViewEdit.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

}
