/*
 * Shows the notification list in a tabbed pager with a bottom sheet of six filter icons. Tapping
 * an icon recolours it, resets the others to grey, records a filter code from 101 to 106, pushes
 * that code into the pager's list fragment, and hides the sheet and its scrim. A touch outside an
 * open sheet also hides it, and the menu's filter item toggles it through
 * BottomSheetToggleListener. Creating the screen clears every system notification, and pausing it
 * sends the notification state to the server. Start and stop are reported through AppUtils, and
 * the broadcast receiver is unregistered on destroy.
 */
package com.zalmevia.socrates;

import app.callbacks.BottomSheetToggleListener;
import app.callbacks.NotificationsChangedReceiver;
import app.screens.NotificationPagerAdapter;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;
import util.LogUtils;
import app.helpers.AppUtils;

public class MainActivity extends HomeActivity implements View.OnClickListener {

    /**
     * Log tag also used by the static NotificationUpdateCallback, which has no access to the
     * activity instance.
     */
    public static final String TAG = LogUtils.tag(MainActivity.class, new StringBuilder("Socrates::"));

    public ConstraintLayout sheetLayout;
    public ImageView headerImage;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public IconicsImageView allIcon;
    public IconicsImageView checkIcon;
    public IconicsImageView calendarIcon;
    public IconicsImageView editIcon;
    public IconicsImageView mailIcon;
    public IconicsImageView settingsIcon;
    public TextView allLabel;
    public TextView checkLabel;
    public TextView calendarLabel;
    public TextView editLabel;
    public TextView mailLabel;
    public TextView settingsLabel;
    public TextView titleView;
    public View scrim;
    /**
     * Receiver registered with the disposer broadcast manager and unregistered from it in
     * onDestroy.
     */
    public NotificationsChangedReceiver subscription;
    public LocalBroadcastManager disposer;
    public NotificationPagerAdapter pagerAdapter;
    public BottomSheetBehavior bottomSheetBehavior;
    // Filter codes 101-106 select the notification list filter
    public int selectedFilter = 101;
    public String[] tabTitles = {"All", "Unread", "Read"};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The LayoutInflater.Factory must be set before the Activity calls super.onCreate
        LayoutInflater inflater = getLayoutInflater();
        // The Iconics factory lets icon views declared in layouts be inflated.
        inflater.setFactory2(new IconicsLayoutInflater2(getDelegate()));
        // proceed with the Activity creation
        super.onCreate(savedInstanceState);

        AppUtils.trackCreate(this);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy stops notification broadcasts from reaching a
        // destroyed activity.
        disposer.unregisterReceiver(subscription);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // The adapter is fetched on every click so the current listFragment reference is used.
        pagerAdapter = (NotificationPagerAdapter) viewPager.getAdapter();

        // Every filter case follows the same pattern, differing only in glyph, background colour,
        // icon view and code: grey all icons, colour the chosen one, store the code, and refresh
        // the list if its fragment exists.
        switch (view.getId()) {
            case R.id.first_filter_icon:

                // Reset the icons to grey prior to selecting the correct colors
                resetFilterIcons();

                // The selected icon keeps the same 10dp padding and 30dp size as the grey ones, so
                // only its background colour shows the selection.
                IconicsDrawable icon = new IconicsDrawable(this, FontAwesome.Icon.faw_list_ul);
                icon.backgroundColor(ContextCompat.getColor(this, R.color.black));
                icon.color(Color.WHITE);
                icon.paddingDp(10);
                icon.sizeDp(30);
                allIcon.setIcon(icon);
                // selectedFilter and the fragment's filterType are both set so the activity and
                // the list agree on the active filter.
                selectedFilter = 101;

                // The list fragment may not have been created yet; the stored code is still kept
                // in selectedFilter.
                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 101;
                    pagerAdapter.listFragment.refreshView();
                }

                break;

            case R.id.second_filter_icon:

                resetFilterIcons();
                IconicsDrawable filterIcon = new IconicsDrawable(this, FontAwesome.Icon.faw_check_square);
                filterIcon.backgroundColor(ContextCompat.getColor(this, R.color.darkorange));
                filterIcon.color(Color.WHITE);
                filterIcon.paddingDp(10);
                filterIcon.sizeDp(30);
                checkIcon.setIcon(filterIcon);
                selectedFilter = 102;

                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 102;
                    pagerAdapter.listFragment.refreshView();
                }
                break;

            case R.id.third_filter_icon:
                resetFilterIcons();
                IconicsDrawable filterCalendar = new IconicsDrawable(this, FontAwesome.Icon.faw_calendar);
                filterCalendar.backgroundColor(ContextCompat.getColor(this, R.color.green));
                filterCalendar.color(Color.WHITE);
                filterCalendar.paddingDp(10);
                filterCalendar.sizeDp(30);
                calendarIcon.setIcon(filterCalendar);
                selectedFilter = 103;

                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 103;
                    pagerAdapter.listFragment.refreshView();
                }

                break;

            case R.id.fourth_filter_icon:
                resetFilterIcons();
                IconicsDrawable filterEdit = new IconicsDrawable(this, FontAwesome.Icon.faw_pencil_square_o);
                filterEdit.backgroundColor(ContextCompat.getColor(this, R.color.skyblue));
                filterEdit.color(Color.WHITE);
                filterEdit.paddingDp(10);
                filterEdit.sizeDp(30);
                editIcon.setIcon(filterEdit);
                selectedFilter = 104;

                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 104;
                    pagerAdapter.listFragment.refreshView();
                }

                break;

            case R.id.fifth_filter_icon:
                resetFilterIcons();
                IconicsDrawable filterEmailRead = new IconicsDrawable(this, FontAwesome.Icon.faw_envelope);
                filterEmailRead.backgroundColor(ContextCompat.getColor(this, R.color.gold));
                filterEmailRead.color(Color.WHITE);
                filterEmailRead.paddingDp(10);
                filterEmailRead.sizeDp(30);
                mailIcon.setIcon(filterEmailRead);
                selectedFilter = 105;

                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 105;
                    pagerAdapter.listFragment.refreshView();
                }

                break;

            case R.id.sixth_filter_icon:

                resetFilterIcons();
                IconicsDrawable filterFiltersIcon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_settings);
                filterFiltersIcon.backgroundColor(ContextCompat.getColor(this, R.color.gray));
                filterFiltersIcon.color(Color.WHITE);
                filterFiltersIcon.paddingDp(10);
                filterFiltersIcon.sizeDp(30);
                settingsIcon.setIcon(filterFiltersIcon);
                selectedFilter = 106;

                if(pagerAdapter.listFragment != null) {
                    pagerAdapter.listFragment.filterType = 106;
                    pagerAdapter.listFragment.refreshView();
                }

                break;

            default:
                // A view without a filter id returns here, so clicks on other views leave the
                // bottom sheet as it is.
                return;
        }
        // The sheet dialog will close after the selection has occurred
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        scrim.setVisibility(View.GONE);
    }

    /**
     * Closes the bottom sheet when a touch starts outside of it while it is open.
     *
     * @param event Touch Event
     * @return boolean
     */
    @Override
    public final boolean dispatchTouchEvent( MotionEvent event ) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // If they have clicked outside the Bottom sheet, close it.
            if( bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN ){
                // The sheet's on-screen bounds are compared with the touch's raw screen
                // coordinates, so both use the same coordinate space.
                Rect outRect = new Rect();
                sheetLayout.getGlobalVisibleRect(outRect);

                // For example, if the sheet's visible rect starts at y 1200, a press at y 400
                // falls outside and closes the sheet.
                if( !outRect.contains( (int)event.getRawX(), (int)event.getRawY() ) ){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    scrim.setVisibility(View.GONE);
                    // Returning true consumes the press, so it closes the sheet without also
                    // reaching the view beneath it.
                    return true;
                }
            }
        }

        // Touches inside the sheet, touches while it is hidden, and every non-down event are
        // dispatched normally.
        return super.dispatchTouchEvent( event );
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The filter menu item opens or closes the bottom sheet instead of being handled in
        // onOptionsItemSelected.
        menu.findItem(R.id.action_filter).setOnMenuItemClickListener(new BottomSheetToggleListener(MainActivity.this));

        super.onCreateOptionsMenu(menu);
        // Returning true makes the menu display.
        return true;
    }

    /**
     * Redraws all six filter icons with a grey background and white glyph, using the same glyphs,
     * padding and size as their selected forms so a later selection only swaps the background
     * colour.
     */
    public final void resetFilterIcons(){

        IconicsDrawable icon = new IconicsDrawable(MainActivity.this, FontAwesome.Icon.faw_list_ul);
        icon.color(Color.WHITE);
        icon.backgroundColor(Color.GRAY);
        icon.paddingDp(10);
        icon.sizeDp(30);
        allIcon.setIcon(icon);

        IconicsDrawable filterIcon = new IconicsDrawable(MainActivity.this, FontAwesome.Icon.faw_check_square);
        filterIcon.color(Color.WHITE);
        filterIcon.backgroundColor(Color.GRAY);
        filterIcon.paddingDp(10);
        filterIcon.sizeDp(30);
        checkIcon.setIcon(filterIcon);

        IconicsDrawable filterCalendar = new IconicsDrawable(MainActivity.this, FontAwesome.Icon.faw_calendar);
        filterCalendar.color(Color.WHITE);
        filterCalendar.backgroundColor(Color.GRAY);
        filterCalendar.paddingDp(10);
        filterCalendar.sizeDp(30);
        calendarIcon.setIcon(filterCalendar);

        IconicsDrawable filterEdit = new IconicsDrawable(MainActivity.this, FontAwesome.Icon.faw_pencil_square_o);
        filterEdit.color(Color.WHITE);
        filterEdit.backgroundColor(Color.GRAY);
        filterEdit.paddingDp(10);
        filterEdit.sizeDp(30);
        editIcon.setIcon(filterEdit);

        IconicsDrawable filterEmailRead = new IconicsDrawable(MainActivity.this, FontAwesome.Icon.faw_envelope);
        filterEmailRead.color(Color.WHITE);
        filterEmailRead.backgroundColor(Color.GRAY);
        filterEmailRead.paddingDp(10);
        filterEmailRead.sizeDp(30);
        mailIcon.setIcon(filterEmailRead);

        IconicsDrawable filterFiltersIcon = new IconicsDrawable(MainActivity.this, GoogleMaterial.Icon.gmd_settings);
        filterFiltersIcon.color(Color.WHITE);
        filterFiltersIcon.backgroundColor(Color.GRAY);
        filterFiltersIcon.paddingDp(10);
        filterFiltersIcon.sizeDp(30);
        settingsIcon.setIcon(filterFiltersIcon);
    }


    @Override
    public final void onPause(){

        // The server update is requested after the activity has been paused, each time the screen
        // leaves the foreground.
        super.onPause();

        // Push the notification state to the server when leaving the foreground
        ApiClient apiRef = ApiClient.getInstance( MainActivity.this );
        NotificationUpdateCallback callback = new NotificationUpdateCallback();
        apiRef.updateNotifications(callback);
    }

    /** Logs the outcome of the notification update. */
    public static final class NotificationUpdateCallback implements ApiClient.Callback<Void>{

        @Override
        public final void onSuccess(Void data) {

            Logger.info(TAG, "Notifications successfully updated");
        }

        @Override
        public final void onError( ApiClient.ErrorType errCode, String errMsg ) {

            // Error handling
            String msg = "Error updating notifications  " + errMsg;
            Logger.error(TAG, msg);
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
        // Lifecycle tracking runs after the framework callback in both onStart and onStop.
        AppUtils.trackStart(MainActivity.this);
    }

    @Override
    public final void onStop(){
        super.onStop();
        AppUtils.trackStop(MainActivity.this);
    }
}
