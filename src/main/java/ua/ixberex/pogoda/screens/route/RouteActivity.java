/*
 * Runs the route-planning screen. The user picks the start and end places through
 * AddLocationActivity, and may also pick a date, a time and a speed, then asks RoutePresenter for
 * a route. Tapping a popular route sends a request to the same presenter straight away. Place
 * picks come back through onActivityResult and date and time come back through the picker
 * callbacks; all of them land in fields that makeRoute reads when the go button is tapped. The
 * presenter answers through the IRouteContract.View methods: errors share one toast, and a route
 * result is turned into Gson JSON and opened in RouteResultActivity behind a fading overlay.
 */
package ua.ixberex.pogoda.screens.route;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.PopularRouteAdapter;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.model.data.popularRoute.PopularFullRoutersEntity;
import ua.ixberex.pogoda.model.data.route.RouteResponseEntity;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.utils.AnimationUtils;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

/**
 * The activity is its own DatePickerDialog and TimePickerDialog listener, so both dialogs call
 * onDateSet and onTimeSet on this instance.
 */
public class RouteActivity extends IxberexWeatherBaseActivity implements DatePickerDialog.OnDateSetListener , TimePickerDialog.OnTimeSetListener , IRouteContract.View{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_tabs_main)
    TabLayout tabLayoutMain;
    @BindString(R.string.route_screen_name)
    String screenNameStr;
    @BindString(R.string.double_click_exit)
    String doubleBackClickStr;

    @BindView(R.id.route_change_direction_layout)
    RelativeLayout routeChangeLayout;
    @BindView(R.id.route_change_direction_img)
    ImageView routeChangeImg;
    @BindView(R.id.route_from_txt)
    TextView routeFromTxt;
    @BindView(R.id.route_to_txt)
    TextView routeToTxt;
    @BindView(R.id.route_date_txt)
    TextView routeDateTxt;
    @BindView(R.id.route_time_txt)
    TextView routeTimeTxt;
    @BindView(R.id.route_speed_edit_txt)
    EditText routeSpeedEditTxt;
    @BindView(R.id.route_additional_info_action_layout)
    RelativeLayout addInfoActionLayout;
    @BindView(R.id.route_additional_info_img)
    ImageView addInfoImg;
    @BindView(R.id.route_additional_info_layout)
    LinearLayout addInfoLayout;

    @BindView(R.id.route_popular_list)
    RecyclerView popularRoutesRecyclerList;
    @BindView(R.id.route_popular_route_progress)
    MaterialProgressBar popularRoutesProgress;

    @BindDrawable(R.drawable.ic_plus_normal)
    Drawable plusDrawable;
    @BindDrawable(R.drawable.ic_minus_normal2)
    Drawable minusDrawable;

    // Progress
    @BindView(R.id.route_loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.pin_animation_view)
    LottieAnimationView pinAnimation;

    @BindView(R.id.adview_bottom)
    PublisherAdView adViewBottom;

    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to tell
     * apart results from AddLocationActivity.
     */
    public static final int ADD_LOCATION_REQUEST = 0;
    /**
     * Speed sent when the speed field is empty, and always sent for popular-route taps; it is a
     * String because the presenter takes every parameter as text.
     */
    public static final String START_SPEED = "90";
    private Toast toast;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press within that
     * window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Tells onActivityResult which end of the route the returned location fills; the click handler
     * sets it before launching the picker.
     */
    private boolean isSelectedRouteFrom;
    /**
     * Holds the full "Name,Region,Country" string that is sent to the presenter, while
     * routeFromTxt shows only the name. An empty string means no place has been chosen.
     */
    private String selectedFromCity;
    private String selectedToCity;

    /**
     * Null until a date is picked, or until makeRoute fills in today's date because only a time
     * was given.
     */
    private String selectedDateServerFormat; // yyyy-MM-dd (reuest date format)
    private String selectedDatePresenterFormat; // d MMM yyyy (presenter date format)
    /**
     * Zero means no date was picked; showResult then puts the current time here instead.
     */
    private long selectedDateInMillis;
    /**
     * Null when no time is chosen; collapsing the additional-info panel sets it back to null.
     */
    private String selectedTime; // HH:mm (at 24)

    private PopularRouteAdapter popularRouteAdapter;
    /**
     * This same list instance is handed to the adapter, so onPopularRoutesLoaded changes it in
     * place instead of assigning a new list.
     */
    private ArrayList<PopularFullRoutersEntity> popularFullRoutersEntities = new ArrayList<>();

    private RoutePresenter presenter;
    /**
     * Thirty days, used as the latest date the date picker allows.
     */
    public static final long ONE_MONTH_IN_MILLIS = 2592000000L; /// 24 * 60 * 60 * 1000 * 30 = 2592000000 (month)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title is only cleared when a bar exists.
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("");
        }

        // Both ends start as empty strings rather than null, because makeRoute calls isEmpty on
        // them.
        selectedFromCity = "";
        selectedToCity = "";
        selectedDateInMillis = 0;

        presenter = new RoutePresenter(this , new ConnectionDetector(this));
        new BottomTabsLayout(tabLayoutMain , 1 , this);
        initViews();
        initPopularRouteList();

        // With geolocation on, the start is filled from the last known location: the full name
        // goes into the request field and the short name into the text view.
        if(IxberexWeatherSaver.getIsGeoEnabled()){
            selectedFromCity = IxberexWeatherSaver.getLastKnownUserLocationFullName();
            routeFromTxt.setText(IxberexWeatherSaver.getLastKnownUserLocationName());
            checkTxtTextColor();
        }

        // The presenter needs to exist before this call; its answer comes back through
        // onPopularRoutesLoaded.
        presenter.getPopularRoutes(IxberexWeatherSaver.getCurrentAppLocale(this));
        sendAnalytics(screenNameStr);

        // Advertisement
        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner only becomes visible once an ad has actually loaded.
                adViewBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // If any error with ad return GONE
                adViewBottom.setVisibility(View.GONE);
            }
        });
        PublisherAdRequest adRequestBottom = new PublisherAdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);
    }

    private void initViews(){
        // throttleFirst lets the first tap through and drops any further taps within 400 ms, so a
        // quick double tap swaps the ends once. The rotation always runs from 0 to 180 degrees and
        // stays there because of fillAfter.
        RxView.clicks(routeChangeLayout).throttleFirst(400 , TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);

            AnimationUtils.scaleUpAnimation(routeChangeLayout);
            routeChangeImg.startAnimation(rotateAnimation);
            changeDirection();
        });

        RxView.clicks(addInfoActionLayout).throttleFirst(400 , TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            addInfoActionLayout.startAnimation(rotateAnimation);

            AnimationUtils.scaleUpAnimation(addInfoActionLayout);
            // GONE means the panel is collapsed. Expanding it switches the icon to minus;
            // collapsing it switches the icon back to plus.
            if(addInfoLayout.getVisibility() == View.GONE){
                addInfoImg.setImageDrawable(minusDrawable);
                AnimationUtils.expandVertical(addInfoLayout , AnimationUtils.DURATION_200);
            }
            else{
                // Collapsing also clears the time and the speed so hidden values are not sent.
                // With selectedTime null and the speed field empty, makeRoute falls back to
                // START_SPEED.
                addInfoImg.setImageDrawable(plusDrawable);
                routeTimeTxt.setText("");
                selectedTime = null;

                routeSpeedEditTxt.setText("");

                AnimationUtils.collapseVertical(addInfoLayout , AnimationUtils.DURATION_200);
            }
        });
    }

    private void startAddLocationActivity(){
        Intent intent = new Intent(this , AddLocationActivity.class);
        // This flag tells AddLocationActivity that it was opened from this screen; the chosen
        // place comes back under ADD_LOCATION_REQUEST.
        intent.putExtra(AddLocationActivity.IS_FROM_ROUTE_ACTIVITY , true);
        startActivityForResult(intent , ADD_LOCATION_REQUEST);
    }

    /**
     * Popular routes section
     */
    private void initPopularRouteList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter reports a position. The size check ignores any position that is no longer
        // inside the shared list.
        popularRouteAdapter = new PopularRouteAdapter(this, popularFullRoutersEntities, position -> {
            if(position < popularFullRoutersEntities.size()){
                PopularFullRoutersEntity popularFullRoutersEntity = popularFullRoutersEntities.get(position);

                // Builds "Name,Region,Country" and leaves out null parts. For example, name "A"
                // with a null region and country "C" gives "A,C". A null endpoint gives an empty
                // string.
                String popularRouteFrom = "";
                if(popularFullRoutersEntity.getRouteFrom() != null){
                    String popularRouteFromName = popularFullRoutersEntity.getRouteFrom().getName();
                    if(popularFullRoutersEntity.getRouteFrom().getRegionName() != null){
                        popularRouteFromName += ","+popularFullRoutersEntity.getRouteFrom().getRegionName();
                    }
                    if(popularFullRoutersEntity.getRouteFrom().getCountryName() != null){
                        popularRouteFromName += ","+popularFullRoutersEntity.getRouteFrom().getCountryName();
                    }
                    popularRouteFrom = popularRouteFromName;
                }

                String popularRouteTo = "";
                if(popularFullRoutersEntity.getRouteTo() != null){
                    String popularRouteToName = popularFullRoutersEntity.getRouteTo().getName();
                    if(popularFullRoutersEntity.getRouteTo().getRegionName() != null){
                        popularRouteToName += ","+popularFullRoutersEntity.getRouteTo().getRegionName();
                    }
                    if(popularFullRoutersEntity.getRouteTo().getCountryName() != null){
                        popularRouteToName += ","+popularFullRoutersEntity.getRouteTo().getCountryName();
                    }
                    popularRouteTo = popularRouteToName;
                }

                // Uses the date and time already picked, but always sends START_SPEED whatever the
                // speed field holds. It also skips the checks and the date and time filling that
                // makeRoute does.
                presenter.getRoute(popularRouteFrom , popularRouteTo , selectedDateServerFormat , selectedTime , START_SPEED , getLocale());
            }
        });
        popularRoutesRecyclerList.setLayoutManager(linearLayoutManager);
        popularRoutesRecyclerList.setAdapter(popularRouteAdapter);
        popularRoutesRecyclerList.setNestedScrollingEnabled(false);
    }

    /**
     * Swaps the request strings and the displayed names together so each pair stays matched. For
     * example, from "A,B,C" shown as "A" with an empty destination becomes an empty start and
     * destination "A". It then recolours the fields and clears their highlight.
     */
    private void changeDirection(){
        String fromTmp = routeFromTxt.getText().toString();
        String selectedFromCityTmp = selectedFromCity;

        selectedFromCity = selectedToCity;
        selectedToCity = selectedFromCityTmp;

        routeFromTxt.setText(routeToTxt.getText().toString());
        routeToTxt.setText(fromTmp);

        checkTxtTextColor();
        disableAllTxts();
    }

    /**
     * Each field is coloured gray while it is empty and shows its placeholder, and black once it
     * holds text.
     */
    private void checkTxtTextColor(){
        if(routeFromTxt.getText().toString().isEmpty()){
            routeFromTxt.setTextColor(ContextCompat.getColor(this , R.color.color_route_gray));
        }
        else{
            routeFromTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
        }

        if(routeToTxt.getText().toString().isEmpty()){
            routeToTxt.setTextColor(ContextCompat.getColor(this , R.color.color_route_gray));
        }
        else{
            routeToTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
        }

        if(routeDateTxt.getText().toString().isEmpty()){
            routeDateTxt.setTextColor(ContextCompat.getColor(this , R.color.color_route_gray));
        }
        else{
            routeDateTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
        }

        if(routeTimeTxt.getText().toString().isEmpty()){
            routeTimeTxt.setTextColor(ContextCompat.getColor(this , R.color.color_route_gray));
        }
        else{
            routeTimeTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
        }
    }

    /**
     * The selected state marks which field is being edited; this clears the mark on all four
     * fields.
     */
    private void disableAllTxts(){
        this.routeFromTxt.setSelected(false);
        this.routeToTxt.setSelected(false);
        this.routeDateTxt.setSelected(false);
        this.routeTimeTxt.setSelected(false);
    }

    /**
     * hideSoftInputFromWindow needs a window token; with no focused view there is no keyboard to
     * hide.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * One Toast is reused so a new message replaces the one on screen instead of queueing behind
     * it; setText updates the reused instance.
     */
    private void showToastShort(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    /**
     * Looks up the language code in the languages_code array using the stored language index,
     * which defaults to 0. The stored index must fall inside that array.
     */
    private String getLocale(){
        return getResources().getStringArray(R.array.languages_code)[getSharedPreferences("SHARED_PREFERENCES_KEY" , Context.MODE_PRIVATE).getInt("LANGUAGE_INDEX_KEY" , 0)];
    }

    @OnClick(R.id.route_from_txt)
    public void setRouteFromDestination(){
        // onActivityResult reads this flag to fill the start rather than the destination.
        isSelectedRouteFrom = true;
        disableAllTxts();
        routeFromTxt.setSelected(true);

        startAddLocationActivity();
    }

    @OnClick(R.id.route_to_txt)
    public void setRouteToDestination(){
        isSelectedRouteFrom = false;
        disableAllTxts();
        routeToTxt.setSelected(true);

        startAddLocationActivity();
    }

    @OnClick(R.id.route_date_txt)
    public void openDatePicker(){
        // Changes the process-wide default locale to the app language. The dialog and every later
        // SimpleDateFormat built with Locale.getDefault use it.
        Locale.setDefault(new Locale(getLocale()));
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog;
        // The themed constructor is used from Lollipop onward, and the plain one below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            datePickerDialog = new DatePickerDialog(this , R.style.DialogTheme , this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        else{
            datePickerDialog = new DatePickerDialog(this , this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        // Disable prevision days
        calendar.set(Calendar.HOUR_OF_DAY , 0);
        calendar.set(Calendar.MINUTE , 0);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        // The latest allowed date is the current moment plus thirty days.
        long maxDate = System.currentTimeMillis() + ONE_MONTH_IN_MILLIS;
        datePickerDialog.getDatePicker().setMaxDate(maxDate);

        datePickerDialog.show();
    }

    @OnClick(R.id.route_time_txt)
    public void openTimePicker(){
        Locale.setDefault(new Locale(getLocale()));
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The dialog opens at the current hour and minute, and true asks for a 24-hour clock.
            timePickerDialog = new TimePickerDialog(this , R.style.DialogTheme , this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        else{
            timePickerDialog = new TimePickerDialog(this , this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        timePickerDialog.show();
    }

    @OnClick(R.id.route_go_btn)
    public void makeRoute(){
        // HH - 24 format , hh - 12 format
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm" , Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd" , Locale.getDefault());
        Date date = new Date();

        String selectedRouteFrom = routeFromTxt.getText().toString();
        String selectedRouteTo = routeToTxt.getText().toString();

        // An empty speed field sends "90".
        String selectedSpeed = routeSpeedEditTxt.getText().toString().isEmpty() ? START_SPEED : routeSpeedEditTxt.getText().toString();

        // Both the displayed text and the full request string must be non-empty; otherwise a toast
        // is shown and no request is made.
        if(selectedRouteFrom.isEmpty() || selectedFromCity.isEmpty()){
            showToastShort(getString(R.string.enter_from_city_error_str));
            return;
        }

        if(selectedRouteTo.isEmpty() || selectedToCity.isEmpty()){
            showToastShort(getString(R.string.enter_city_to_error_str));
            return;
        }

        // The keyboard may be open from the speed field, so it is hidden before the request
        // starts.
        hideKeyboard();

        // If a time such as "18:30" is set but no date is, the date becomes today's yyyy-MM-dd. If
        // the date is today and no time is set, the time becomes the current HH:mm, for example
        // "14:05". A later date with no time keeps a null time, and with neither set both are sent
        // as null. These values stay in the fields for the next request.
        if((selectedDateServerFormat == null || selectedDateServerFormat.isEmpty()) && selectedTime != null && !selectedTime.isEmpty()){
            selectedDateServerFormat = dateFormat.format(date);
        }
        if(selectedDateServerFormat != null && selectedDateServerFormat.equals(dateFormat.format(date)) && (selectedTime == null || selectedTime.isEmpty())){
            selectedTime = timeFormat.format(date);
        }

        // Sends the full "Name,Region,Country" strings, not the names shown on screen.
        presenter.getRoute(selectedFromCity , selectedToCity , selectedDateServerFormat , selectedTime , selectedSpeed , getLocale());
    }

    @Override
    public void showInternetConnectionError() {
        showToastShort(getString(R.string.no_internet_conn));
    }

    @Override
    public void showPopularRoutesProgress() {
        popularRoutesProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePopularRoutesProgress() {
        popularRoutesProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // The overlay is shown by fading its alpha in; its visibility is not changed here.
        loadingLayout.animate().alpha(1).setDuration(300).start();
    }

    @Override
    public void hideProgress() {
        // Once the fade-out ends, the pin's alpha is put back to 1, because showResult faded it to
        // 0.
        loadingLayout.animate().alpha(0).setDuration(600).withEndAction(() -> {
            pinAnimation.setAlpha(1f);
        }).start();
    }

    @Override
    public void onPopularRoutesLoaded(ArrayList<PopularFullRoutersEntity> popularFullRoutersEntities) {
        // A null list is ignored and the old entries stay. Otherwise the list shared with the
        // adapter is refilled and the adapter is told to redraw.
        if(popularFullRoutersEntities != null){
            this.popularFullRoutersEntities.clear();
            this.popularFullRoutersEntities.addAll(popularFullRoutersEntities);
            popularRouteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(RouteResponseEntity responseEntity) {
        // A null response is ignored.
        if(responseEntity != null){
            Intent intentRouteResultActivity = new Intent(this , RouteResultActivity.class);

            selectedDateInMillis = selectedDateInMillis > 0 ? selectedDateInMillis : System.currentTimeMillis();
            // Only an empty-string time is replaced with the current time, through onTimeSet with
            // a null picker, which onTimeSet never reads; a null time stays null.
            if(selectedTime != null && selectedTime.isEmpty()){
                Calendar calendar = Calendar.getInstance();
                onTimeSet(null , calendar.get(Calendar.HOUR_OF_DAY) , calendar.get(Calendar.MINUTE));
            }

            // The response crosses to RouteResultActivity as a Gson JSON string under
            // RESULT_ENTITY_KEY.
            intentRouteResultActivity.putExtra(RouteResultActivity.RESULT_ENTITY_KEY , new Gson().toJson(responseEntity));

            // The pin fades out over 300 ms before the result screen starts with a fade-out
            // transition. The overlay is hidden 1000 ms after that, so it still covers this screen
            // during the transition.
            pinAnimation.animate().setDuration(300).alpha(0f).withEndAction(() -> {
                overridePendingTransition(0 , R.anim.my_splash_fade_out);
                startActivity(intentRouteResultActivity);

                new Handler().postDelayed(() -> {
                    hideProgress();
                } , 1000 );
            }).start();
        }
    }

    @Override
    public void showServerError() {
        showToastShort(getString(R.string.server_error));
    }

    @Override
    public void showCreateRouteError() {
        showToastShort(getString(R.string.error_create_route));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based and goes straight into Calendar.MONTH, which is also
        // zero-based. For example, month 2 is the third month. Only the year, month and day are
        // set, so the millis keep the current time of day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy" , Locale.getDefault());
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd" , Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR , year);
        calendar.set(Calendar.MONTH , month);
        calendar.set(Calendar.DAY_OF_MONTH , dayOfMonth);
        Date date = new Date(calendar.getTimeInMillis());

        selectedDatePresenterFormat = dateFormat.format(date);
        selectedDateServerFormat = serverDateFormat.format(date);
        selectedDateInMillis = calendar.getTimeInMillis();

        routeDateTxt.setText(selectedDatePresenterFormat);
        routeDateTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
        // A Calendar is used only so the time can be formatted with zero padding. For example,
        // hours 9 and minutes 5 give "09:05".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm" , Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY , hours);
        calendar.set(Calendar.MINUTE , minutes);

        Date date = new Date(calendar.getTimeInMillis());

        selectedTime = timeFormat.format(date);
        routeTimeTxt.setText(selectedTime);
        // checkTxtTextColor then sets the colour of all four fields again from their current text.
        routeDateTxt.setTextColor(ContextCompat.getColor(this , R.color.black));

        checkTxtTextColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data count; a cancelled pick leaves both ends as they were.
        if(data != null && resultCode == Activity.RESULT_OK){
            if(requestCode == ADD_LOCATION_REQUEST){
                String locationName = data.getStringExtra(AddLocationActivity.LOCATION_NAME_KEY);
                String locationRegion = data.getStringExtra(AddLocationActivity.LOCATION_REGION_KEY);
                String locationCountry = data.getStringExtra(AddLocationActivity.LOCATION_COUNTRY_KEY);
                // The request string is built like a popular route, "Name,Region,Country" without
                // null parts, while the text view shows just the name.
                if(isSelectedRouteFrom){
                    selectedFromCity = locationName;
                    if(locationRegion != null){
                        selectedFromCity += ","+locationRegion;
                    }
                    if(locationCountry != null){
                        selectedFromCity += ","+locationCountry;
                    }
                    routeFromTxt.setText(locationName);
                    routeFromTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
                }
                else{
                    selectedToCity = locationName;
                    if(locationRegion != null){
                        selectedToCity += ","+locationRegion;
                    }
                    if(locationCountry != null){
                        selectedToCity += ","+locationCountry;
                    }
                    routeToTxt.setText(locationName);
                    routeToTxt.setTextColor(ContextCompat.getColor(this , R.color.black));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the shared toast keeps it from staying on screen after the activity is gone.
        if(toast != null){
            toast.cancel();
        }

        if(presenter != null){
            // The presenter is stopped here, in onDestroy.
            presenter.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window saves bottom-menu position 0 and closes every activity
        // in the task.
        if(doubleBackToExitPressedOnce) {
            IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
            finishAffinity();
        }
        else{
            showToastShort(doubleBackClickStr);
            doubleBackToExitPressedOnce = true;

            // An empty Observable delayed by 2000 ms completes and clears the flag. RxJava's delay
            // runs on the computation scheduler by default, so the flag is cleared off the main
            // thread.
            Observable.empty().delay(2000 , TimeUnit.MILLISECONDS).doOnComplete(() -> doubleBackToExitPressedOnce = false).subscribe();
        }
    }

    /*******************
     * Base Activities *
     *******************/
    @Override
    public int getBottomMenuPosition() {
        // Position 1 is the same index given to BottomTabsLayout in onCreate.
        return 1;
    }
}
