/*
 * Builds the home screen on top of HomeActivity2, binding its layout views once the content view
 * is set and then wiring them up. onCreate makes viewHelper the current OnViewChangedNotifier
 * while the superclass initialises, which registers this activity with it. It then sets the
 * layout, and every setContentView overload calls notifyViewChanged, which runs onViewChanged.
 * onViewChanged uses state shared with the superclass, such as sharedDevice, realm, header,
 * greeting and isRefreshing. It ends by building the radial app menu from the stored apps and,
 * when allowed, starting a refresh.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.db.RealmUtil;
import app.dialog2.ProgressDialog;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import logging.Logger;
import app.menu.RadialAppMenu;
import app.menu.SpringTouchListener;
import app.ui.NotificationListView;
import app.helpers.AppUtils;

import com.zalmevia.socrates.api.AppPrefs;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.Locale;

public final class HomeScreen_
  extends HomeActivity2
  implements HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public HomeScreen_()
  {
    new HashMap<>();
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(2131623941, menu);
    super.onCreateOptionsMenu(menu);
    return true;
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    OnViewChangedNotifier helper = viewHelper;
    // The static registration call below adds the listener to whichever notifier is current, so
    // viewHelper is swapped in first and the previous notifier is restored once the superclass has
    // run.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previous);
    // This goes through the override below, which fires onViewChanged, so view binding always
    // happens after super.onCreate.
    setContentView(2131558541);
  }
  
  @Override
  public final void setContentView(int layoutId)
  {
    super.setContentView(layoutId);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void onViewChanged(HasViews viewHolder)
  {
    // Runs after each setContentView call; a lookup returns null when the current layout lacks
    // that id, which is why the two clickable layouts are null-checked before listeners are set.
    rootLayout = (ConstraintLayout) viewHolder.internalFindViewById(2131362306);
    RelativeLayout contentLayout = (RelativeLayout) viewHolder.internalFindViewById(2131361922);
    overlayLayout = (RelativeLayout) viewHolder.internalFindViewById(2131362421);
    logoView = (ImageView) viewHolder.internalFindViewById(2131362382);
    settingsLayout = (LinearLayout) viewHolder.internalFindViewById(2131362627);
    LinearLayout galleryImageControl = (LinearLayout) viewHolder.internalFindViewById(2131362851);
    bottomLayout = galleryImageControl;
    if (galleryImageControl != null) {
      galleryImageControl.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          HomeScreen_ screen = HomeScreen_.this;
          // On a shared device the tap does nothing; otherwise it opens the notification viewer.
          if (!screen.sharedDevice)
          {
            RealmUtil.getInstance();
            RealmList notifications = RealmUtil.getActiveNotifications(screen.realm);
            if (notifications != null) {
              notifications.size();
            }
            screen.startActivity(new Intent(screen, NotificationViewerActivityAlt_.class));
          }
        }
      });
    }
    View headerView = settingsLayout;
    if (headerView != null) {
      headerView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          HomeActivity activity = HomeScreen_.this;
          activity.startActivity(new Intent(activity, SettingsActivity_.class));
        }
      });
    }
    ProgressDialog progressDialog = new ProgressDialog();
    Bundle arguments = new Bundle();
    arguments.putBoolean("cancelable", false);
    arguments.putString("message", "Optimising app after update. This might take a while...");
    progressDialog.setArguments(arguments);
    // The progress dialog is shown only while getSupportFragmentManager().isStateSaved() is false.
    if (!getSupportFragmentManager().isStateSaved()) {
      // DialogFragment.show commits a fragment transaction, which throws IllegalStateException
      // after the state is saved, so the non-cancelable dialog is skipped then.
      progressDialog.show(getSupportFragmentManager(), "fragment_progressdialog");
    }
    if (!sharedDevice)
    {
      RealmUtil.getInstance();
      RealmList notifications = RealmUtil.getActiveNotifications(realm);
      // The header is built once and reused on later calls; its count is the size of the
      // active-notification list, or 0 when the query returns null, so three active notifications
      // give NotificationListView(3, this, greeting).
      if (header == null)
      {
        String title = greeting;
        int count = notifications != null ? notifications.size() : 0;
        NotificationListView notificationListView = new NotificationListView(count, this, title);
        // Called by hand because the view is built in code, not inflated from XML.
        notificationListView.onFinishInflate();
        header = notificationListView;
      }
    }
    else
    {
      settingsLayout.setVisibility(8);
    }
    String logoUrl = AppPrefs.getUserLogo(this);
    if (logoUrl != null && logoUrl.length() > 0)
    {
      Glide.with(this)
          .load(AppUtils.toImageUri(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(logoView);
    }
    updateHeader();
    // Clearing first leaves one child and detaches a reused header before it is added again;
    // addView throws if the child still has a parent.
    bottomLayout.removeAllViews();
    ViewGroup container;
    View child;
    if (!sharedDevice)
    {
      container = bottomLayout;
      child = header;
    }
    else
    {
      // Shared devices get a full-width, wrap-height message instead of the header, limited to
      // five lines with an ellipsis and using the font whose asset path is a string resource.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      TextView messageView = new TextView(this);
      child = messageView;
      child.setLayoutParams(params);
      messageView.setText(2131822048);
      messageView.setTextColor(ContextCompat.getColor(this, 2131099816));
      messageView.setTextSize(24.0F);
      messageView.setEllipsize(TextUtils.TruncateAt.END);
      messageView.setMaxLines(5);
      messageView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getResources().getString(2131821548)));
      container = bottomLayout;
    }
    container.addView(child);
    // The radial menu draws into the overlay layout and is filled with the apps stored under
    // submenu id 0; the log line reports 0 when that query returns null.
    drawer = new RadialAppMenu(this, overlayLayout);
    RealmUtil.getInstance();
    RealmList apps = RealmUtil.getAppsBySubmenuId(realm, 0);
    updateApps(apps);
    Logger.debug(HomeActivity2.LOG_TAG4,
        String.format(Locale.UK, "appsList count=%d", Integer.valueOf(apps != null ? apps.size() : 0)));
    settingsLayout.setOnTouchListener(new SpringTouchListener(settingsLayout, this));
    // No new refresh starts while one is running or while SocratesApp reports a configuration
    // change.
    if (!isRefreshing && !SocratesApp.changingConfigurations) {
      refresh(true);
    }
  }
}
