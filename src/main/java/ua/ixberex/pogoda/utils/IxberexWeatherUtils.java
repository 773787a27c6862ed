/*
 * Formatting and setup helpers. They turn durations in seconds into localized text and reformat
 * server timestamps in the yyyy-MM-dd'T'HH:mm:ss pattern. They also choose and apply the app
 * language, map wind directions to icon rotations and map weather icon names to drawables.
 * checkApplicationLocale works with IxberexWeatherSaver: it saves a language index when none is
 * stored and then applies the saved language. Date parsing and formatting here use the default
 * time zone.
 */
package ua.ixberex.pogoda.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ua.ixberex.pogoda.R;

/** Contains different method for using in application */
public class IxberexWeatherUtils {

  /**
   * Splits the seconds into whole days, the hours left after whole days, and the minutes left
   * after whole hours, dropping leftover seconds. For example, 90061 gives 1 day, 25 - 24 = 1 hour
   * and 1501 - 1500 = 1 minute. Zero or negative input gives an empty string.
   */
  public static String convertSecondsToFullInfoFormat(Context context, int seconds) {
    if (seconds > 0) {
      int day = (int) TimeUnit.SECONDS.toDays(seconds);
      int hours =
          (int) (TimeUnit.SECONDS.toHours(seconds)
              - TimeUnit.DAYS.toHours(TimeUnit.SECONDS.toDays(seconds)));
      int minutes =
          (int) (TimeUnit.SECONDS.toMinutes(seconds)
              - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)));

      if (day > 0) {
        return context.getString(
            R.string.route_duration_info_template_with_day, day, hours, minutes);
      }

      return context.getString(R.string.route_duration_info_template, hours, minutes);
    }

    return "";
  }

  /**
   * Keeps only hour and minute; an unparsable or null input gives null rather than an empty
   * string.
   */
  public static String getTimeFromServerDate(String serverDate) {
    SimpleDateFormat defaultDateFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    SimpleDateFormat targetDateFormat =
        new SimpleDateFormat("HH:mm", Locale.getDefault());

    Date date;
    try {
      date = defaultDateFormat.parse(serverDate);
    } catch (Exception e) {
      return null;
    }

    return date != null ? targetDateFormat.format(date) : "";
  }

  /**
   * @param serverDate - jsonDate from server to be converted
   * @param targetDateFormat - note this param cannot be null - it's your desiredFormat
   * @return convertedDate in your desiredFormat
   */
  public static String getDateFromServerDate(String serverDate, SimpleDateFormat targetDateFormat) {
    // A null serverDate throws here. Input containing T is read as date and time, otherwise as a
    // date only; a parse failure gives an empty string.
    if (serverDate.isEmpty()) {
      return "";
    }

    SimpleDateFormat defaultDateFormat =
        serverDate.contains("T")
            ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date date = null;
    try {
      date = defaultDateFormat.parse(serverDate);
    } catch (Exception e) {
      // unparsable date falls through to the empty result
    }

    return date != null ? targetDateFormat.format(date) : "";
  }

  /**
   * Zero or negative millis gives an empty string; otherwise the output uses the same pattern the
   * parsers here read.
   */
  public static String dateInMillisToServerFormat(long dateInMillisecond) {
    if (dateInMillisecond > 0) {
      SimpleDateFormat dateFormat =
          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
      return dateFormat.format(new Date(dateInMillisecond));
    }

    return "";
  }

  public static void setLocale(Context context, String language) {
    Locale locale = new Locale(language);
    Resources res = context.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      conf.setLocale(locale);
    } else {
      conf.locale = locale;
    }
    res.updateConfiguration(conf, dm);
  }

  /**
   * Only when no index is saved does it scan languages_code for the device language and save the
   * matching index. With no match nothing is saved and index 0 is used. The saved language is then
   * applied on every call.
   */
  public static void checkApplicationLocale(Context context) {
    if (!IxberexWeatherSaver.isContainsCurrentAppLocaleIndex()) {
      String[] appLanguages = context.getResources().getStringArray(R.array.languages_code);

      for (int i = 0; i < appLanguages.length; i++) {
        if (Locale.getDefault().getLanguage().equals(appLanguages[i])) {
          IxberexWeatherSaver.saveCurrentAppLocaleIndex(i);
        }
      }
    }
    setLocale(context, IxberexWeatherSaver.getCurrentAppLocale(context));
  }

  /**
   * Returns the compass bearing plus 180, modulo 360, e.g. NE at 45 gives 225. Unknown text gives
   * 0, the same as S, and null throws.
   */
  public static int rotateWindIcon(String direction) {
    if (direction.equals("N")) return 180;
    if (direction.equals("NE")) return 225;
    if (direction.equals("E")) return 270;
    if (direction.equals("SE")) return 315;
    if (direction.equals("S")) return 0;
    if (direction.equals("SW")) return 45;
    if (direction.equals("W")) return 90;
    if (direction.equals("NW")) return 135;
    return 0;
  }

  /**
   * On a parse failure the date stays at the current time, so the output shows today. The first
   * character is upper-cased, so a lower-case weekday name in the chosen language starts with a
   * capital.
   */
  public static String formatWeekItemDate(String time, String language) {
    DateFormat sdf =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", new Locale(language));
    DateFormat convertedDate =
        new SimpleDateFormat("E, dd MMMM", new Locale(language));
    Date date = new Date();
    try {
      date = sdf.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    String formatedDate = convertedDate.format(date);
    formatedDate = formatedDate.substring(0, 1).toUpperCase() + formatedDate.substring(1);

    return formatedDate;
  }

  /**
   * Looks the name up as a drawable in this package. A null name, or one with no such drawable
   * where getIdentifier gives 0, falls back to R.drawable._0.
   */
  public static void setWeatherIcon(Context context, ImageView target, String imgId) {
    int id = 0;
    if (imgId != null) id = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());

    if (id == 0) target.setImageResource(R.drawable._0);
    else target.setImageDrawable(ContextCompat.getDrawable(context, id));
  }
}
