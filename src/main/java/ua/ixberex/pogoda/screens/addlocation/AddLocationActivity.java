/*
 * A screen for searching locations by name and picking one. The search field in the menu stays
 * open. Its text changes are throttled to one per 500 ms, and queries longer than two characters
 * go to PresenterSearch. The presenter answers through the IBaseSearchContract.View methods below.
 * Tapping a result finishes with RESULT_OK in one of two ways. If the screen was opened with
 * IS_FROM_ROUTE_ACTIVITY, it returns the location's details to the caller. Otherwise it saves the
 * id through LocationIdsSaver and returns only a flag. Collapsing the search field closes the
 * screen.
 */
package ua.ixberex.pogoda.screens.addlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.SearchLocationAdapter;
import ua.ixberex.pogoda.base.basecontracts.IBaseSearchContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterSearch;
import ua.ixberex.pogoda.model.data.search.ItemLocation;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class AddLocationActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, IBaseSearchContract.View {

    /**
     * These are the keys of the extras put into the result Intent.
     */
    public static final String LOCATION_NAME_KEY = "location_name_key";
    public static final String LOCATION_COUNTRY_KEY = "location_country_key";
    public static final String LOCATION_REGION_KEY = "location_region_key";
    public static final String LOCATION_ID_KEY = "location_id_key";
    public static final String IS_LOCATION_ADDED = "is_location_added";
    /**
     * The caller sets this extra to get the chosen location's details back instead of having it
     * saved.
     */
    public static final String IS_FROM_ROUTE_ACTIVITY = "is_from_route_activity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add_location_recycler_view)
    RecyclerView locationRecyclerView;
    @BindView(R.id.empty_list_txt)
    TextView emptyListTextView;
    @BindView(R.id.empty_list_img)
    ImageView emptyListImageView;

    private PresenterSearch presenterSearch;
    private SearchLocationAdapter searchLocationAdapter;
    private Toast toast;
    private SearchView searchView;
    private LocationIdsSaver locationIdsSaver;
    private boolean isFromRouteScreen;
    /**
     * Created in onCreateOptionsMenu and disposed in onDestroy.
     */
    private Disposable searchSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so anything it sets is already in place
        // when the layout inflates.
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        // Binding has to come before setSupportActionBar, because it is what fills the toolbar
        // field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        parseIntent(getIntent());
        init();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // This stays false when the extra is missing.
            isFromRouteScreen = intent.getBooleanExtra(IS_FROM_ROUTE_ACTIVITY, false);
        }
    }

    private void init() {
        presenterSearch = new PresenterSearch(this, new ConnectionDetector(this));
        locationIdsSaver = new LocationIdsSaver(this);
        // The click handler looks up the tapped row by position in the adapter's current list.
        searchLocationAdapter = new SearchLocationAdapter(this, position -> {
            ItemLocation item = searchLocationAdapter.getLocationItems().get(position);
            Intent intent = new Intent();
            // Route mode only passes the id, name, region and country back and saves nothing.
            if (isFromRouteScreen) {
                intent.putExtra(LOCATION_ID_KEY, item.getId());
                intent.putExtra(LOCATION_NAME_KEY, item.getName());
                intent.putExtra(LOCATION_REGION_KEY, item.getRegionName());
                intent.putExtra(LOCATION_COUNTRY_KEY, item.getCountryName());
            } else {
                // In normal mode the id and name are stored here, and the caller gets only the
                // flag.
                intent.putExtra(IS_LOCATION_ADDED, true);
                locationIdsSaver.addId(item.getId(), item.getName());
            }
            // The keyboard is hidden before the result is set and the screen finishes.
            hideKeyboard();
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        locationRecyclerView.setAdapter(searchLocationAdapter);
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(locationRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        locationRecyclerView.addItemDecoration(horizontalDecoration);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * One Toast is reused. The first call creates it, and later calls only swap its text before
     * showing it.
     */
    private void showToastShort(String msgErrorText) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msgErrorText, Toast.LENGTH_SHORT);
        }
        toast.setText(msgErrorText);
        toast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_location, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is expanded at once, so the field is open as soon as the menu appears.
        doSearchViewAlwaysOn(searchItem);
        setSearchViewQueryListener(searchItem);
        return true;
    }

    private void doSearchViewAlwaysOn(MenuItem searchItem) {
        searchItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search leaves the screen
                finish();
                return false;
            }
        });
    }


    private void setSearchViewQueryListener(MenuItem searchItem) {
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Removing the width limit lets the search field use the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // onQueryTextChange does nothing. Typing is handled by the Rx stream below, and the
        // listener only matters for submit.
        searchView.setOnQueryTextListener(this);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);

        // throttleLast sends the latest text at the end of each 500 ms window, so steady typing
        // starts at most two searches a second. Results are handled on the main thread, where the
        // presenter and views are used.
        searchSubscription = RxTextView.textChanges(searchEditText)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // Text of two characters or fewer is ignored here, and the current list stays
                    // as it is.
                    if (charSequence.length() > 2) {
                        // The language code comes from the languages_code array at the index saved
                        // in shared preferences, or index 0 if none is saved.
                        presenterSearch.searchLocations(charSequence.toString(), getResources().getStringArray(R.array.languages_code)
                                [getSharedPreferences("SHARED_PREFERENCES_KEY", MODE_PRIVATE).getInt("LANGUAGE_INDEX_KEY", 0)]);
                    }
                });
    }


    @Override
    public boolean onQueryTextChange(String queryText) {
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Submit keeps the same three-character minimum but takes its language from
        // IxberexWeatherSaver. Shorter text clears the list.
        if (queryText.length() > 2) {
            presenterSearch.searchLocations(queryText, IxberexWeatherSaver.getCurrentAppLocale(this));
        } else {
            showEmptyList();
        }
        return false;
    }

    @Override
    public void showDataSearch(List<ItemLocation> itemLocations) {
        // A null result is ignored and the previous results stay. An empty list shows the
        // placeholder text and image.
        if (itemLocations != null) {
            searchLocationAdapter.setData(itemLocations);
            emptyListTextView.setVisibility(itemLocations.size() > 0 ? View.GONE : View.VISIBLE);
            emptyListImageView.setVisibility(itemLocations.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showEmptyList() {
        searchLocationAdapter.setEmptyList();
        emptyListTextView.setVisibility(View.VISIBLE);
        emptyListImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServerError() {
        showToastShort(getString(R.string.server_error));
    }

    @Override
    public void showInternetConnectionError() {
        showToastShort(getString(R.string.no_internet_conn));
    }

    @Override
    public void showNoLocationError() {
        showToastShort(getString(R.string.location_error));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The toast is cancelled so it does not linger after the screen is hidden, and the
        // presenter is stopped too.
        if (toast != null) {
            toast.cancel();
        }
        if (presenterSearch != null) {
            presenterSearch.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search stream is created with the options menu and ends with the screen.
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
    }
}
