/*
 * Binds SubmenuActivity's views through the AndroidAnnotations view-change notifier and then fills
 * the screen: toolbar, user logo, title and a RadialAppMenu of the submenu's apps. onCreate
 * installs this activity's notifier while super.onCreate runs, so that listener registration
 * reaches this injector. It then restores the previous notifier and sets the layout. Each
 * setContentView override tells the injector the views changed, which calls onViewChanged with
 * this activity as the view source. The field lookups there depend on the layout containing
 * container, icon, toolbar and title.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.App;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;
import app.db.RealmUtil;
import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.menu.RadialAppMenu;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class SubmenuActivity_
    extends SubmenuActivity
    implements HasViews,
               OnViewChangedListener
{

   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public SubmenuActivity_() {
      new HashMap<>();
   }

   @Override
   public final void setContentView( int i ) {
      super.setContentView( i );
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView( View view ) {
      super.setContentView( view );
      this.injector.notifyViewChanged(this);
   }

   @Override
   public final void setContentView( View view, ViewGroup.LayoutParams layoutParams ) {
      super.setContentView( view, layoutParams );
      this.injector.notifyViewChanged(this);
   }

   @Override
   public final void onCreate( Bundle savedInstanceState ) {
      OnViewChangedNotifier injector = this.injector;
      OnViewChangedNotifier current;
      // replaceNotifier returns the previous notifier, which is put back right after
      // super.onCreate.
      current = OnViewChangedNotifier.replaceNotifier(injector);
      OnViewChangedNotifier.registerOnViewChangedListener( this );
      super.onCreate( savedInstanceState );
      OnViewChangedNotifier.replaceNotifier(current);
      // This setContentView call fires the injector, which runs onViewChanged with the new
      // layout's views.
      setContentView( R.layout.a_gallary );
   }

   @Override
   public final <T extends View> T internalFindViewById( int i ) {
      // Lets the notifier look views up through the HasViews interface.
      return findViewById( i );
   }

   @Override
   public final void onViewChanged( HasViews viewHolder ) {
      this.container = (RelativeLayout) viewHolder.internalFindViewById( R.id.container );
      this.imageView = (ImageView) viewHolder.internalFindViewById( R.id.icon );
      this.toolbar = (Toolbar) viewHolder.internalFindViewById( R.id.toolbar );
      this.titleText = (AutoResizeTextView) viewHolder.internalFindViewById( R.id.title );
      setupToolbar( this.toolbar );
      configureToolbar( this.toolbar, "" );
      String logo = AppPrefs.getUserLogo( this );
      // With no stored logo the image view is left as the layout set it; if building the Glide
      // request throws, the launcher icon is shown instead.
      if ( logo != null && logo.length() > 0 ) {
         try {
            RequestBuilder<Drawable> apply = Glide.with( this )
                .load( AppUtils.toImageModel( logo ) ).diskCacheStrategy( DiskCacheStrategy.ALL ).circleCrop();
            ImageView imageView = this.imageView;
            apply.into( imageView );
         }
         catch ( Exception e ) {
            ImageView logoView = this.imageView;
            logoView.setImageDrawable( ContextCompat.getDrawable( this, R.drawable.app_launcher ) );
         }
      }
      this.titleText.setText( this.submenuName );
      this.titleText.setContentDescription( this.submenuName );
      this.playerController = new RadialAppMenu( this, this.container );
      RealmUtil instance = RealmUtil.getInstance();
      Realm submenuRealm = this.realm;
      int i = this.submenuId;
      RealmList<App> appsBySubmenuId = instance.getAppsBySubmenuId( submenuRealm, i );
      if ( appsBySubmenuId != null ) {
         App app = (App) appsBySubmenuId.last();
         // includeSelf is set only when the submenu's last app has priority below 100. Example: 99
         // sets it, while 100 leaves it unchanged.
         if ( app != null && app.getPriority() < 100 ) {
            this.playerController.includeSelf = true;
         }
      }
      if ( appsBySubmenuId != null ) {
         ArrayList apps = new ArrayList( appsBySubmenuId );
         // The items are laid out before they are rendered, and neither call runs when the app
         // list is null.
         this.playerController.layoutItems( apps, Boolean.TRUE );
         this.playerController.renderItems();
      }
   }
}
