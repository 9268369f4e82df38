package com.google.android.apps.genie.geniewidget.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Helper methods to deal with the time of day.
 *
 */
public class TimeOfDayHelper {

  private static final Logger log = Logger.LogFactory.getLogger();

  private TimeOfDayHelper() {
  }

  /**
   * Initializes the specified calendar instance with the given time and gets
   * its day of the week.
   *
   * @param calendar The calendar to set the time on.
   * @param currentTimeMillis The time to set.
   *
   * @return the day of the week.
   */
  public static int getDayOfWeek(Calendar calendar, long currentTimeMillis) {
    // Changes the caller's calendar, which keeps the new time afterwards.
    calendar.setTimeInMillis(currentTimeMillis);
    // Uses Calendar constants, so SUNDAY is 1 through SATURDAY is 7.
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  /**
   * Returns the localized name of the given day of the week.
   */
  public static String getDayOfWeekName(int dayOfWeek) {
    // Uses the default locale for the names.
    DateFormatSymbols dateFormat = new DateFormatSymbols();
    String[] weekdays = dateFormat.getWeekdays();
    // The weekdays array has an empty slot at index 0 and is indexed by Calendar constants 1 to 7,
    // so any other value throws.
    return weekdays[dayOfWeek];
  }

}
