/*
 * Shows a computed route received as JSON in the launching intent. onCreate sets up the layout,
 * binding and an up-navigation toolbar, then calls parseIntent before initRecyclerView and
 * setRouteInfo, because both read the entity and the strings parseIntent fills in. parseIntent
 * rebuilds the response with Gson, takes the first and last location names, the speed and the
 * date; the list shows every location, and the header shows the destination, distance with speed
 * and duration, and the date. When the extra is absent or empty the entity stays null and both
 * later steps leave the screen unfilled.
 */
package ua.ixberex.pogoda.screens.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.RouteLocationsAdapter;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.model.data.route.RouteEntity;
import ua.ixberex.pogoda.model.data.route.RouteResponseEntity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class RouteResultActivity extends IxberexWeatherBaseActivity {

    /**
     * Intent extra key whose value is the Gson JSON of a RouteResponseEntity.
     */
    public static final String RESULT_ENTITY_KEY = "result_entity_key";

    @BindView(R.id.route_result_recycler_list)
    RecyclerView recyclerView;

    @BindView(R.id.route_result_destination_txt)
    TextView destinationTxt;

    @BindView(R.id.route_result_distance_info_txt)
    TextView distanceInfoTxt;

    @BindView(R.id.route_result_date_info_txt)
    TextView dateInfoTxt;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.route_result_screen_name)
    String screenNameStr;

    private ArrayList<RouteEntity> routeEntities = new ArrayList<>();

    private RouteLocationsAdapter adapter;

    /**
     * These defaults of empty text and zero remain whenever the intent lacks data or parsing
     * fails.
     */
    private String cityFromStr = "";
    private String cityToStr = "";

    private RouteResponseEntity routeResponseEntity;

    private long dateInMillis = 0;
    private String avgSpeedValue = "";

    private String timeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_result);
        // Binding runs after setContentView so the annotated views already exist.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The title is hidden and the up arrow is shown; onOptionsItemSelected turns that
            // arrow into finish.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        parseIntent(getIntent());
        initRecyclerView();
        setRouteInfo();

        sendAnalytics(screenNameStr);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            String routeEntitiesStr = intent.getStringExtra(RESULT_ENTITY_KEY);
            // A null or empty extra leaves the entity null, and the method returns on the next
            // check.
            if (routeEntitiesStr != null && !routeEntitiesStr.isEmpty()) {
                Gson gson = new Gson();
                routeResponseEntity = gson.fromJson(routeEntitiesStr, RouteResponseEntity.class);
            }
            if (routeResponseEntity == null) return;
            // The first location names the start and the last names the end; a single-location
            // route gives the same name twice.
            cityFromStr = routeResponseEntity.getLocations().get(0).getItemLocation().getName();
            cityToStr = routeResponseEntity.getLocations().get(routeResponseEntity.getLocations().size() - 1).getItemLocation().getName();
            // A null speed becomes empty text, which setRouteInfo later replaces with a computed
            // average.
            avgSpeedValue = routeResponseEntity.getSpeed() != null ? routeResponseEntity.getSpeed() : "";
            // Parses the date in the same "date T time" shape that the presenter sends, for
            // example "…T14:30". The time part is then kept as "14:30". The day is read first, so a
            // date sent without a time still gives the day.
            DateFormat serverDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", new Locale(IxberexWeatherSaver.getCurrentAppLocale(this)));
            DateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd", new Locale(IxberexWeatherSaver.getCurrentAppLocale(this)));
            DateFormat timeFormatter = new SimpleDateFormat("HH:mm", new Locale(IxberexWeatherSaver.getCurrentAppLocale(this)));
            try {
                // parse(String) stops after the pattern and ignores trailing text, so the full
                // "date T time" value still yields the day; if the time part is absent the next
                // parse throws and timeStr stays empty.
                dateInMillis = dayFormatter.parse(routeResponseEntity.getDate()).getTime();
                Date date = serverDateFormatter.parse(routeResponseEntity.getDate());
                timeStr = timeFormatter.format(date);
            } catch (ParseException e) {
                // On failure dateInMillis keeps its previous value, 0 unless the day was already
                // read.
                e.printStackTrace();
            }
        }
    }

    private void initRecyclerView() {
        if (routeResponseEntity != null) {
            routeEntities = routeResponseEntity.getLocations();
            // A null location list becomes an empty one so the adapter always gets a list.
            if (routeEntities == null) routeEntities = new ArrayList<>();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            adapter = new RouteLocationsAdapter(this, routeEntities);

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    private void setRouteInfo() {
        if (routeResponseEntity != null) {
            String destination = getString(R.string.route_destinations, cityFromStr, cityToStr);
            // For a distance of 152300 m and a duration of 7200 s this gives 152 km and 2 hours,
            // and an average of 152 / 2 = 76 when no speed was sent.
            long distanceInKm = routeResponseEntity.getDistance() / 1000;
            double duration = routeResponseEntity.getDuration() / 3600;
            if (avgSpeedValue.isEmpty())
                avgSpeedValue = String.valueOf((int) (distanceInKm / duration));
            // The duration in seconds is cast to int before formatting.
            String routeDuration = IxberexWeatherUtils.convertSecondsToFullInfoFormat(getApplicationContext(), (int) routeResponseEntity.getDuration());
            String distanceStr = getString(R.string.route_result_distance_info_template,
                    String.valueOf(distanceInKm), avgSpeedValue) + " " + routeDuration;
            distanceInfoTxt.setText(distanceStr);
            destinationTxt.setText(destination);
            // The stored day is turned back into server form and reformatted as day.month for
            // display.
            String date = IxberexWeatherUtils.dateInMillisToServerFormat(dateInMillis);
            String dateStr = IxberexWeatherUtils.getDateFromServerDate(date, new SimpleDateFormat("dd.MM", Locale.getDefault()));
            String dateInfoStr;
            // Time present means the date-and-time template; only a date means the date template;
            // neither hides the line.
            if(timeStr != null && !timeStr.isEmpty())
                dateInfoStr = getString(R.string.route_result_date_and_time_info_template, dateStr, timeStr);
            else if(dateStr != null && !dateStr.isEmpty())
                dateInfoStr = getString(R.string.route_result_date_info_template, dateStr);
            else dateInfoStr = "";
            if(dateInfoStr.isEmpty())
                dateInfoTxt.setVisibility(View.GONE);
            else {
                dateInfoTxt.setVisibility(View.VISIBLE);
                dateInfoTxt.setText(dateInfoStr);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        // Returning true shows the inflated empty menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, returning to whichever screen launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
