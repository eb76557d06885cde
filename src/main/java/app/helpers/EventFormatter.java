package app.helpers;

import com.zalmevia.socrates.realm.models.CalendarEvent;

import app.model2.IntervalUnit;
import util.LogUtils;
import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper or Util Class to format text
 */
public final class EventFormatter {

  public static final String TAG = LogUtils.buildTag(EventFormatter.class, new StringBuilder("Socrates::"));


  /** Get Date and Time String from CalendarEvent
   * @param event event object
   * @return returns formatted String
   */
  public static String formatEventRange(CalendarEvent event){
    Date start = event.getStart();
    Date end = event.getEnd();
    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
    String startDate = df.format(start);
    String endDate = df.format(end);
    DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    String startTime = tf.format(start);
    String endTime = tf.format(end);
    String range;
    // Dates are compared as formatted text, so "same day" means the same in the default locale's
    // full format.
    if (startDate.equals(endDate)) {
      range = startDate + " @ " + startTime + " - " + endTime;
      if (startTime.equals(endTime)) {
        range = startDate + " @ " + startTime;
      }
    } else {
      range = startDate + " @ " + startTime + " - " + endDate + " @ " + endTime;
    }
    return range;
  }

  /**
   * Units with any other ordinal return the DateTime unchanged. The value is taken off: a reminder
   * interval comes before the event.
   */
  public static DateTime applyPeriodField(DateTime dateTime, int unitCode, int value) {
    // unit ordinals 3, 2 and 1 set the third, fourth and fifth field
    switch (IntervalUnit.byCode.get(unitCode).ordinal()) {
    case 3:
      dateTime = dateTime.minus(0, 0, value, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
      break;
    case 2:
      dateTime = dateTime.minus(0, 0, 0, value, 0, 0, 0, DateTime.DayOverflow.Spillover);
      break;
    case 1:
      dateTime = dateTime.minus(0, 0, 0, 0, value, 0, 0, DateTime.DayOverflow.Spillover);
      break;
    }
    return dateTime;
  }
}
