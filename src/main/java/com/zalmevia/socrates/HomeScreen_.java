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

import app.cache.CacheStrategy;
import app.compat.ColorUtils;
import app.db.RealmUtil;
import app.dialog2.ProgressDialog;
import app.inject.LifecycleAware;
import app.inject.ViewHolder;
import app.inject.ViewInjector;
import logging.Logger;
import app.menu.RadialAppMenu;
import app.menu.SpringTouchListener;
import app.ui.AppConstants;
import app.ui.NotificationListView;
import app.util.AppUtils;

import com.zalmevia.socrates.api.AppPrefs;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.Locale;

/**
 * Home screen that binds the home layout's views through viewHelper and wires the notification
 * area, settings header, logo, app menu and first refresh.
 */
public final class HomeScreen_
  extends HomeActivity2
  implements ViewHolder, LifecycleAware
{
  public final ViewInjector viewHelper = new ViewInjector(1);

  public HomeScreen_()
  {
    new HashMap<>();
  }
  
  @Override
  public final <T extends View> T findViewInternal(int id)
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
    // ViewInjector.current points at this screen's helper only while super.onCreate runs, then
    // goes back to the previous value so an outer helper is not lost.
    ViewInjector helper = viewHelper;
    ViewInjector previous = ViewInjector.current;
    ViewInjector.current = helper;
    ViewInjector.register(this);
    super.onCreate(bundle);
    ViewInjector.current = previous;
    setContentView(2131558541);
  }
  
  /**
   * All three setContentView overloads notify viewHelper, so a layout change reaches it whichever
   * overload is used.
   */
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
  public final void injectViews(ViewHolder viewHolder)
  {
    mainLayout = (ConstraintLayout) viewHolder.findViewInternal(2131362306);
    RelativeLayout contentLayout = (RelativeLayout) viewHolder.findViewInternal(2131361922);
    menuHolder = (RelativeLayout) viewHolder.findViewInternal(2131362421);
    logo = (ImageView) viewHolder.findViewInternal(2131362382);
    header_layout = (LinearLayout) viewHolder.findViewInternal(2131362627);
    LinearLayout galleryImageControl = (LinearLayout) viewHolder.findViewInternal(2131362851);
    galleryImageCount = galleryImageControl;
    // Each listener is attached only when its view exists in the inflated layout.
    if (galleryImageControl != null) {
      galleryImageControl.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          HomeScreen_ screen = HomeScreen_.this;
          if (!screen.notificationsDisabled)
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
    View headerView = header_layout;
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
    progressDialog.h0(arguments);
    // The progress dialog is shown only while R().C is false.
    if (!R().C) {
      progressDialog.q0(R(), "fragment_progressdialog");
    }
    if (!notificationsDisabled)
    {
      RealmUtil.getInstance();
      RealmList notifications = RealmUtil.getActiveNotifications(realm);
      // The header list is built once and reused on later injections; with no active notifications
      // list the count is 0.
      if (header == null)
      {
        String title = headerTitle;
        int count = notifications != null ? notifications.size() : 0;
        int defaultValue = AppConstants.defaultValue;
        NotificationListView notificationListView = new NotificationListView(count, this, title);
        notificationListView.onFinishInflate();
        header = notificationListView;
      }
    }
    else
    {
      // With notifications disabled the header is hidden and a text message takes the list's place
      // below.
      header_layout.setVisibility(8);
    }
    String logoUrl = AppPrefs.getUserLogo(this);
    // A null or empty logo URL leaves the logo view unchanged.
    if (logoUrl != null && logoUrl.length() > 0)
    {
      ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
          .l(AppUtils.toImageUri(logoUrl)).d(CacheStrategy.DEFAULT)).e()).x(logo);
    }
    updateHeader();
    // Clearing first leaves the container holding exactly one child, either the list or the
    // message.
    galleryImageCount.removeAllViews();
    ViewGroup container;
    View child;
    if (!notificationsDisabled)
    {
      container = galleryImageCount;
      child = header;
    }
    else
    {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      TextView messageView = new TextView(this);
      child = messageView;
      child.setLayoutParams(params);
      messageView.setText(2131822048);
      messageView.setTextColor(ColorUtils.getColor(this, 2131099816));
      messageView.setTextSize(24.0F);
      messageView.setEllipsize(TextUtils.TruncateAt.END);
      // Long messages stop at five lines and end with an ellipsis.
      messageView.setMaxLines(5);
      messageView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getResources().getString(2131821548)));
      container = galleryImageCount;
    }
    container.addView(child);
    drawer = new RadialAppMenu(this, menuHolder);
    RealmUtil.getInstance();
    // Only apps with submenu id 0 are loaded; the logged count is 0 when the query returns null.
    RealmList apps = RealmUtil.getAppsBySubmenuId(realm, 0);
    setApps(apps);
    Logger.debug(HomeActivity2.TAG,
        String.format(Locale.UK, "appsList count=%d", Integer.valueOf(apps != null ? apps.size() : 0)));
    header_layout.setOnTouchListener(new SpringTouchListener(header_layout, this));
    // A refresh runs only if none has run yet and the app is not changing configuration.
    if (!refreshed && !SocratesApp.changingConfigurations) {
      refresh(true);
    }
  }
}
