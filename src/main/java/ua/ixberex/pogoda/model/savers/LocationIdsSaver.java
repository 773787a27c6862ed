/*
 * Keeps a list of SaverItem id and location pairs in private SharedPreferences as Gson JSON,
 * mirrored in an in-memory list. The apply method writes the JSON and then reloads the list from
 * preferences. getIdsArray reloads before returning, so edits made to the returned list persist
 * only after apply is called.
 */
package ua.ixberex.pogoda.model.savers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ua.ixberex.pogoda.model.data.SaverItem;

public class LocationIdsSaver {

    private SharedPreferences mPreferences;

    private ArrayList<SaverItem> saverList;

    public LocationIdsSaver(Context context) {
        this.mPreferences = context.getSharedPreferences("LOCATION_IDS_SAVER_KEY", Context.MODE_PRIVATE);
        refresh();
    }

    public void refresh() {
        Gson gson = new Gson();

        String stringGson = mPreferences.getString("PREFERENCES_IDS_KEY", "");

        saverList = gson.fromJson(stringGson, new TypeToken<ArrayList<SaverItem>>() {}.getType());

        // When parsing yields null, the list falls back to an empty one, so count and the loops
        // can run without null checks.
        if (saverList == null) saverList = new ArrayList<>();
    }

    public Integer count() {
        return saverList.size();
    }

    public void addId(Integer id, String location) {

        boolean isContain = false;

        for (SaverItem item: saverList) {
            // Ids are compared with equals, so Integer values match by value; an id already
            // present is ignored even if its location differs.
            if (item.getId().equals(id)) isContain = true;
        }

        if (!isContain) {
            saverList.add(new SaverItem(id, location));
            apply();
        }
    }

    public void removeId(Integer id) {

        ArrayList<SaverItem> removeList = new ArrayList<>();

        for (SaverItem item: saverList) if (item.getId().equals(id)) removeList.add(item);

        // apply runs below even when nothing matched, rewriting the same JSON.
        if (removeList.size() > 0) saverList.removeAll(removeList);

        apply();
    }

    public void removeAllIds() {
        saverList.clear();
        apply();
    }

    public ArrayList<SaverItem> getIdsArray() {
        refresh();
        return saverList;
    }

    public void setIdsArray(ArrayList<SaverItem> idsArray) {
        // Replaces the list without writing it; call apply to persist it, and note that
        // getIdsArray reloads from storage and discards an unapplied list.
        this.saverList = idsArray;
    }

    public void apply() {
        Gson gson = new Gson();

        String stringGson = gson.toJson(saverList, new TypeToken<ArrayList<SaverItem>>() {}.getType());

        mPreferences.edit().putString("PREFERENCES_IDS_KEY", stringGson).apply();

        refresh();
    }
}
