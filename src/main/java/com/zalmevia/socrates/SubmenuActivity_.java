package com.zalmevia.socrates;

import android.os.Bundle;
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

import compat.ColorUtils;
import app.db.RealmUtil;
import helpers.AppUtils;
import imagecache.CachePolicy;
import injection.ViewInjector;
import app.menu.RadialAppMenu;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Wires its view fields through a ViewInjector every time the content view is set, then lays out
 * the submenu's apps on a radial menu.
 */
public final class SubmenuActivity_
    extends SubmenuActivity
    implements ViewHolder,
               LifecycleAware
{

   public final ViewInjector injector = new ViewInjector( 1 );

   public SubmenuActivity_() {
      new HashMap<>();
   }

   @Override
   public final void setContentView( int i ) {
      super.setContentView( i );
      // Each setContentView overload re-injects, so the fields follow the current content view.
      this.injector.inject( (ViewHolder) this );
   }

   @Override
   public void setContentView( View view ) {
      super.setContentView( view );
      this.injector.inject( (ViewHolder) this );
   }

   @Override
   public final void setContentView( View view, ViewGroup.LayoutParams layoutParams ) {
      super.setContentView( view, layoutParams );
      this.injector.inject( (ViewHolder) this );
   }

   @Override
   public final void onCreate( Bundle savedInstanceState ) {
      ViewInjector injector = this.injector;
      ViewInjector current = ViewInjector.current;
      // This activity's injector is current only during super.onCreate. The previous one is
      // restored afterwards.
      ViewInjector.current = injector;
      ViewInjector.injectStatic( this );
      super.onCreate( savedInstanceState );
      ViewInjector.current = current;
      // Set after super.onCreate. The override above then calls injectViews.
      setContentView( R.layout.a_gallary );
   }

   @Override
   public final <T extends View> T findView( int i ) {
      return findViewById( i );
   }

   @Override
   public final void injectViews( ViewHolder viewHolder ) {
      this.container = (RelativeLayout) viewHolder.findView( R.id.container );
      this.imageView = (ImageView) viewHolder.findView( R.id.icon );
      this.toolbar = (Toolbar) viewHolder.findView( R.id.toolbar );
      this.title = (AutoResizeTextView) viewHolder.findView( R.id.title );
      setupToolbar( this.toolbar );
      configureToolbar( this.toolbar, "" );
      String logo = AppPrefs.getUserLogo( this );
      // A null or empty logo leaves the image as laid out. A load failure shows the launcher icon
      // instead.
      if ( logo != null && logo.length() > 0 ) {
         try {
            com.bumptech.glide.g_2 apply = ( (com.bumptech.glide.g_2) ( (com.bumptech.glide.g_2) com.bumptech.glide.b_2.c( this )
                .c( this ).l( AppUtils.toImageModel( logo ) ).d( CachePolicy.ALL ) ).e() );
            ImageView imageView = this.imageView;
            apply.x( imageView );
         }
         catch ( Exception e ) {
            ImageView logoView = this.imageView;
            logoView.setImageDrawable( ColorUtils.DrawableLoader.getDrawable( this, R.drawable.app_launcher ) );
         }
      }
      this.title.setText( this.submenuName );
      this.title.setContentDescription( this.submenuName );
      this.playerController = new RadialAppMenu( this, this.container );
      RealmUtil instance = RealmUtil.getInstance();
      Realm submenuRealm = this.realm;
      int i = this.submenuId;
      RealmList<App> appsBySubmenuId = instance.getAppsBySubmenuId( submenuRealm, i );
      if ( appsBySubmenuId != null ) {
         App app = (App) appsBySubmenuId.last();
         // includeSelf is set only when the last app of the submenu has priority below 100.
         if ( app != null && app.getPriority() < 100 ) {
            this.playerController.includeSelf = true;
         }
      }
      if ( appsBySubmenuId != null ) {
         // Copied into a plain ArrayList before layout. Nothing is rendered when no app list
         // exists for the submenu.
         ArrayList apps = new ArrayList( appsBySubmenuId );
         this.playerController.layoutItems( apps, Boolean.TRUE );
         this.playerController.renderItems();
      }
   }
}
