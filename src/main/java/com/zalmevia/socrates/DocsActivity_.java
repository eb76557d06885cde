/*
 * Binds the views of this activity's layout, then fills in the toolbar, user avatar and title.
 * onCreate registers the activity with its own notifier around super.onCreate and then sets the
 * layout. Each setContentView overload then calls notifyViewChanged, which runs onViewChanged.
 * onViewChanged looks views up through internalFindViewById, takes the title from the intent's
 * name extra or from a Realm lookup by id, and finally makes the documents fragment current.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.DocItem;

import androidx.core.content.ContextCompat;

import app.screens.DocumentsFragment;

import app.helpers.AppUtils;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import app.callbacks.DocumentListActivity;

import app.db.RealmUtil;

/**
 * Activity whose views are looked up through findView and bound by its OnViewChangedNotifier each time
 * content is set.
 */
public final class DocsActivity_ extends DocumentListActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered in onCreate, so every content change rebinds the view fields
   * against the new content.
   */
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public DocsActivity_() {
    new HashMap<>();
  }

  @Override
  public final void onViewChanged(HasViews viewholder) {
    ViewGroup root = (ViewGroup) viewholder.internalFindViewById(2131361922);
    avatarImage = (ImageView) viewholder.internalFindViewById(2131362382);
    toolbar = (Toolbar) viewholder.internalFindViewById(2131362773);
    titleView = (AutoResizeTextView) viewholder.internalFindViewById(2131362121);
    // The fragment comes from the fragment manager rather than the view tree and is null when no
    // fragment with this id is attached.
    documentsFragment =
        (DocumentsFragment)
            getSupportFragmentManager().findFragmentById(2131362119);
    // The toolbar becomes the action bar with an empty title, which the intent handling below may
    // replace.
    setSupportActionBar(toolbar);
    setupToolbar(toolbar, "");
    String s = AppPrefs.getUserLogo(this);
    // With no stored logo the avatar keeps its layout image; only failures while building the
    // Glide request fall back to the bundled drawable.
    if (s != null && s.length() > 0) {
      try {
        Glide.with(this).load(
                                AppUtils.toImageModel(s))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                .into(avatarImage);
      } catch (Exception exception) {
        avatarImage.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
      }
    }
    Intent intent = getIntent();
    if (intent != null) {
      String s1 = intent.getStringExtra("com.zalmevia.socrates.docitem_id");
      // An id of "/" leaves the title empty.
      if (intent.hasExtra("com.zalmevia.socrates.docitem_id")
          && !s1.equals("/")) {
        // A passed name wins over the stored one, so Realm is queried only when no name extra
        // exists; an empty name leaves the title unset with no fallback.
        if (intent.hasExtra("com.zalmevia.socrates.docitem_name")) {
          String s2 = intent.getStringExtra("com.zalmevia.socrates.docitem_name");
          if (!s2.equals(""))
          {
            titleView.setText(s2);
            titleView.setContentDescription(s2)
            ;
          }
        } else {
          DocItem docitem =
              RealmUtil.getInstance().findDocItem(realm, s1);
          // A missing item keeps the title blank.
          if (docitem != null)
          {
            titleView.setText(docitem.getName());
            titleView.setContentDescription(docitem.getName())
            ;
          }
        }
      }
    }
    currentFragment = documentsFragment;
  }

  @Override
  public final void onCreate(Bundle intent) {
    // Make this activity's injector current while the superclass is created
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    // Registration goes to whichever notifier is current, which after the swap is injector, so
    // this activity hears its own notifications.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(intent);
    // Restoring the previous notifier keeps later registrations by other code out of injector.
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting content after super.onCreate binds the views only once the superclass has finished
    // creating.
    setContentView(2131558433);
  }

  @Override
  public final <T extends View> T internalFindViewById(int viewId) {
    // Returns null for ids absent from the current content.
    return findViewById(viewId);
  }

  @Override
  public final void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
    super.setContentView(view, layoutparams);
    injector.notifyViewChanged(this);
  }
}
