/*
 * Shows markdown content with an optional pending date and controls when back navigation may leave
 * the screen. Back first walks the markdown view's own history. Once that is exhausted, the screen
 * only closes when a date is shown or canGoBackOnly is false. setDate switches between a date-only
 * state with hidden buttons and a button state without a date, and hideBack decides whether the
 * negative button and a blank toolbar title are used.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mukesh.MarkdownView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.NetworkUtils;
import hirondelle.date4j.DateTime;
import util.LogUtils;

public class MarkdownActivity extends HomeActivity{

    public static String TAG = LogUtils.tag(MarkdownActivity.class, new StringBuilder("Socrates::"));
    public boolean hideBack = false;

    public boolean canGoBackOnly = false;
    public boolean extraFlag = false;
    public boolean dateShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read once at creation; it drives finishIfBackHidden and the toolbar and negative-button
        // choices in setDate.
        hideBack = this.getIntent().getBooleanExtra("com.zalmevia.socrates.hide_back",false);

    }

    @Override
    public final void onBackPressed() {
        if (markdownView.canGoBack()) {
            markdownView.goBack();
        } else {
            // Once history is exhausted, leaving requires a shown date or canGoBackOnly being
            // false; otherwise the back press is ignored.
            if(dateShown || !canGoBackOnly) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void goBack(){
        // Applies the same leave rule as onBackPressed but skips the markdown history.
        if(dateShown || !canGoBackOnly) {
            super.onBackPressed();
        }
    }

    /**
     * Finishes the given instance only when it was launched with hide_back set.
     */
    public static void finishIfBackHidden(MarkdownActivity instance) {
        if (instance.hideBack) {
            instance.finish();
        }
    }

    /**
     * A non-null date shows it and hides both buttons; null hides the date and shows the positive
     * button, plus the negative one only when hideBack is set.
     */
    public final void setDate(DateTime date){
        if(date != null){

            dateShown = true;

            positiveButton.setVisibility(View.INVISIBLE);
            negativeButton.setVisibility(View.INVISIBLE);

            SimpleDateFormat sdf = (SimpleDateFormat) NetworkUtils.cast(SimpleDateFormat.class, DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()));

            // Only the calendar day of the date is shown, taken at midnight UTC
            Integer day = date.getDay();
            Integer zero = 0;
            Integer year = date.getYear();
            Integer month = date.getMonth();
            // Building the day at midnight UTC and formatting in UTC below keeps the printed day
            // from shifting with the device time zone, and any time of day in the input is
            // dropped.
            long millis = new DateTime(year, month, day, zero, zero, zero, zero).getMilliseconds(TimeZone.getTimeZone("UTC"));

            Date dt = new Date(millis);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateString = sdf.format(dt);
            // The formatted date is inserted into the Pending_date string resource.
            dateValue.setText(getString(R.string.Pending_date,dateString));
            dateValue.setVisibility(View.VISIBLE);
            if(hideBack){
                setupToolbar(toolbar,"");
            }

        } else {
            dateShown = false;
            dateValue.setVisibility(View.INVISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            if(hideBack){
                negativeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public MarkdownView markdownView;
    public TextView titleView;
    public TextView dateValue;
    public TextView dateLabel;
    public Button positiveButton;
    public Button negativeButton;
    public Toolbar toolbar;
}
