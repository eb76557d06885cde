/*
 * Builds a per-app storage breakdown for every Realm App whose type is "docs" and shows it as a
 * list and a pie chart. reloadStorage reads each app's DocItem tree and sums the sizes of items
 * that NetworkUtils reports as stored locally. It packs one StorageEntry per directory, plus a
 * "Files" entry, into a StorageCategory per app. It then hands the categories to a
 * DocumentFolderAdapter and turns their shares of the total into chart slices. onResume runs the
 * reload only while needsReload is set, and onActivityResult re-arms that flag. notifyDeleted
 * reports a deletion with an undo Snackbar, or with an alert when offline deletion is not allowed
 * and there is no connection.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import app.storage.ui.DocumentFolderAdapter;
import app.ui2.DialogHelper;
import app.callbacks.StorageCallback;
import app.callbacks.StorageSnackbarCallback;
import app.callbacks.SwitchClickListener;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.components.Description;
import androidx.core.content.ContextCompat;
import app.db.RealmUtil;
import dialogs.DeleteDialog;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.mikepenz.iconics.IconicsDrawable;
import logging.Logger;
import storage.StorageCategory;
import storage.StorageEntry;
import app.util.NetworkUtils;

public class StorageManagementActivity
    extends HomeActivity
    implements DeleteDialog.DeleteListener
{

   /**
    * Starts true so the first onResume builds the screen; onResume clears it before reloading, and
    * onActivityResult may set it again.
    */
   public boolean needsReload = true;
   /**
    * Allows at most one fractional digit, so a megabyte figure such as 0.03 formats as "0", which
    * the centre-text logic checks for.
    */
   public final DecimalFormat decimalFormat = new DecimalFormat("#.#");

   public RecyclerView recyclerView;
   public PieChart pieChart;
   /**
    * Sum of all category sizes, recomputed on each reload and shown in the pie centre.
    */
   public long totalSize = 0;
   public DocumentFolderAdapter adapter;
   /**
    * One slot per docs app, filled in query order, then sorted in place by size near the end of
    * reloadStorage.
    */
   public StorageCategory[] categories;
   /**
    * Scratch list used while one category is built; it is replaced for each app and set to null
    * once the category owns it.
    */
   public ArrayList<StorageEntry> entries;
   /**
    * Category sizes in build order, used for the fractions before the categories are sorted.
    */
   public ArrayList<Long> sizes;
   public int[] colors;
   public Typeface typeface;
   public StorageCategory selectedCategory;
   public int baseCount = 0, extraCount = 0;
   /**
    * Defaults to true and is overwritten only when a UserProfile is found.
    */
   public boolean allowOfflineDelete = true;

   public static final int ZERO = 0;
   /**
    * Handed to the adapter as is; this class never writes to it.
    */
   public HashMap<String, Integer> indexByName = new HashMap<>();

   @Override
   public final void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );
      // Only the layout, toolbar and list manager are set up here; the data is loaded by onResume
      // through needsReload.
      setContentView( R.layout.activity_storage_management );

      Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
      setupToolbar( toolbar );
      configureToolbar( toolbar, "" );

      AutoResizeTextView mTitle = (AutoResizeTextView) findViewById( R.id.title );

      recyclerView = (RecyclerView) findViewById( R.id.storage_recycler_view );
      pieChart = (PieChart) findViewById( R.id.pie_chart );

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
          this, LinearLayoutManager.VERTICAL, false
      );
      recyclerView.setLayoutManager( linearLayoutManager );
   }

   /**
    * Rebuilds categories, totalSize, adapter and chart from Realm on each call, discarding the
    * previous results, and must run after onCreate has found recyclerView and pieChart.
    */
   public final void reloadStorage() {
      RealmUtil realmUtil = RealmUtil.getInstance();
      Realm realm = realmUtil.openRealm( this );
      RealmUtil realmUtil2 = RealmUtil.getInstance();
      RealmResults<App> everything = realm.where( App.class ).equalTo( "type", "docs" ).findAll();

      RealmList<App> list = new RealmList<>();
      list.addAll( everything );
      if ( list.isEmpty() ) {
         list = new RealmList<>();
      }

      RealmUtil realmUtil3 = RealmUtil.getInstance();
      UserProfile userProfile = RealmUtil.findUserProfile( realm );

      if ( userProfile != null ) {
         allowOfflineDelete = userProfile.isAllowedOfflineDelete();
      }

      // Sized by the app count; the slots of null apps keep null or 0.
      categories = new StorageCategory[list.size()];
      sizes = new ArrayList<>();
      colors = new int[list.size()];

      for ( int i = 0; i < list.size(); i++ ) {
         App app = list.get( i );
         if ( app != null ) {
            if ( app.getColor() != null ) {
               colors[i] = Color.parseColor( app.getColor() );
            }
            else {
               colors[i] = Color.parseColor( "Blue" );
            }

            // A null or empty data value means the root path "/".
            String path = (app.getData() != null && !app.getData().isEmpty()) ? app.getData() : "/";
            RealmUtil realmUtil4 = RealmUtil.getInstance();
            DocItem item = RealmUtil.findDocItem( realm, path );
            // Icon for the Files entry; it is a white files glyph on the folder text colour.
            IconicsDrawable iconDrawable = new IconicsDrawable(
                this, FontAwesome.Icon.faw_files_o
            );
            iconDrawable.color( Color.WHITE );
            iconDrawable.backgroundColor( getResources().getColor( R.color.folder_text_color ) );
            iconDrawable.paddingDp( 7 );
            iconDrawable.sizeDp(30);
            long total = 0;
            if ( item != null ) {

               RealmList<DocItem> contents = item.getContents();
               entries = new ArrayList<>();

               long dirSize = 0;
               long fileSize = 0;
               Iterator it = contents.iterator();
               while ( it.hasNext() ) {
                  DocItem next = (DocItem) it.next();

                  // A directory gets its own entry sized by its direct children stored locally,
                  // without going deeper. Example: local children of 3 and 5 plus a remote child
                  // of 9 give dlSize 8.
                  if ( next.getType()
                           .equals( "directory" ) ) {
                     long dlSize = 0;
                     String name = next.getName();
                     Iterator subIterator = next.getContents().iterator();
                     while ( subIterator.hasNext() ) {
                        DocItem subItem = (DocItem) subIterator.next();

                        if ( NetworkUtils.isStoredLocally( this, subItem ) ) {
                           dlSize += subItem.getSize();
                        }
                     }
                     entries.add(
                         new StorageEntry(
                             getResources().getDrawable( R.drawable.folder ),
                             name,
                             null,
                             dlSize,
                             next.getId(),
                             next
                         )
                     );
                     dirSize = dirSize + dlSize;
                  }
                  // Every child, directories included, is tested on its own too, and a local item
                  // adds its own size to fileSize.
                  if ( NetworkUtils.isStoredLocally( this, next ) ) {
                     fileSize += next.getSize();
                  }
               }
               // Example: loose local files of 10 and 4 plus one directory with dlSize 8 give
               // fileSize 14 and total 22.
               total = fileSize + dirSize;
               entries.add(
                   new StorageEntry(
                       iconDrawable,
                       getString( R.string.files ),
                       app.getTitle(),
                       fileSize,
                       item.getId(),
                       item
                   )
               );
            }
            else {
               // With no DocItem at the path, the category gets a single zero-size Files entry
               // keyed by the path string.
               entries = new ArrayList<>();
               entries.add(
                   new StorageEntry(
                       iconDrawable,
                       getString( R.string.files ),
                       app.getTitle(),
                       0L,
                       path,
                       null
                   )
               );
            }
            // This uses the reverse of StorageEntry's natural ordering; the tail re-sort below
            // then applies SIZE_ORDER from the first zero-size entry on.
            Collections.sort( entries, Collections.reverseOrder() );
            // Ends as the index where the sub-list sorted below begins.
            int noOfZeroSizeFolders = 0;
            Iterator<StorageEntry> entryIterator = entries.iterator();

            // Count the leading entries with a non-zero size
            while ( entryIterator.hasNext() && entryIterator.next().size.longValue() != 0L ) {
               noOfZeroSizeFolders++;
            }
            // Sort the zero-size entries that follow
            Collections.sort(
                entries.subList( noOfZeroSizeFolders, entries.size() ),
                StorageEntry.SIZE_ORDER
            );

            StorageEntry entryToTop = null;
            int index = -1;

            // Move an empty Files entry to the end
            for ( StorageEntry storageEntry : entries ) {
               // An entry is matched by its display name and zero size; if several match, the last
               // one found is moved.
               if ( storageEntry.name.equals( getString( R.string.files ) ) &&
                   storageEntry.size == 0 ) {
                  index = entries.indexOf( storageEntry );
                  entryToTop = storageEntry;
               }
            }
            if ( entryToTop != null && index != -1 ) {
               entries.remove( index );
               entries.add( entryToTop );
            }

            // Category icon rules: an "ic…" name that resolves to a drawable is used directly,
            // while an "f:" prefix names an Iconics icon drawn on the app colour. Anything else,
            // or any failure, gives default_icon.
            String iconStr = app.getIcon();
            String colorStr = app.getColor();

            Drawable icon;
            if ( iconStr != null ) {
               int resource;
               // getIdentifier returns 0 when no drawable has that name, which sends such a name
               // to the else branch.
               if ( iconStr.startsWith( "ic" ) &&
                   ( resource = getResources().getIdentifier(
                       iconStr,
                       "drawable",
                       getPackageName()
                   ) ) != 0 ) {
                  icon = ContextCompat.getDrawable( this, resource );
               }
               else {
                  Logger.debug( "Socrates::StorageManagementActivity", "Non resource icon " + iconStr );
                  int color = ContextCompat.getColor( this, R.color.icon_color );
                  if ( iconStr.startsWith( "f:" ) ) {
                     String iconName = iconStr.substring( 2 );
                     try {
                        iconDrawable = new IconicsDrawable( this, iconName );
                        iconDrawable.roundedCornersDp( 20 );
                        iconDrawable.color( color );
                        // parseColor throws on a null or unparseable colour string, which lands in
                        // the catch and gives default_icon.
                        iconDrawable.backgroundColor( Color.parseColor( colorStr ) );
                        iconDrawable.paddingDp( 10 );
                        iconDrawable.sizeDp( 50 );
                        icon = iconDrawable;
                     }
                     catch ( Exception ex ) {
                        Logger.error(
                            "Socrates::StorageManagementActivity",
                            "Unable to create icon - " + ex.getLocalizedMessage()
                        );
                        icon = ContextCompat.getDrawable( this, R.drawable.default_icon );
                     }
                  }
                  else {
                     icon = ContextCompat.getDrawable( this, R.drawable.default_icon );
                  }
               }
            }
            else {
               icon = ContextCompat.getDrawable( this, R.drawable.default_icon );
            }

            if ( item != null ) {
               item.getId();
            }
            // The category size is total, the loose files plus the folder sums. The colour string
            // is kept for parsing into chart colours after sorting.
            categories[i] = new StorageCategory(
                icon,
                app.getTitle(),
                total,
                (app.getColor() != null) ? app.getColor() : "Blue",
                entries,
                item
            );
            entries = null;
            // Only non-null apps add a size, so sizes follows the build order of the filled slots.
            sizes.add( categories[i].size );
         }
      }
      long total = 0;
      ArrayList<Long> sizesArray = sizes;
      if ( !sizesArray.isEmpty() ) {
         Iterator it = sizesArray.iterator();
         while ( it.hasNext() ) {
            long size = ( (Long) it.next() ).longValue();
            total += size;
         }
      }
      totalSize = total;

      // A new adapter is built on every reload, always bound to the current categories array.
      if ( adapter != null ) {
         adapter = null;
      }
      StorageCategory[] storageCategoryArr = categories;
      HashMap<String, Integer> indexedHashMap = indexByName;
      boolean allowOfflineDeletion = allowOfflineDelete;
      StorageCallback storageCallback = new StorageCallback( this );
      DocumentFolderAdapter documentFolderAdapter = new DocumentFolderAdapter(
          this, storageCategoryArr, indexedHashMap, allowOfflineDeletion, storageCallback
      );
      adapter = documentFolderAdapter;
      recyclerView.setAdapter( documentFolderAdapter );

      // Each fraction is size divided by the sum, or 0 when the sum is 0, which avoids dividing by
      // zero. Example: sizes 30 and 10 give 0.75 and 0.25.
      int length = sizes.size();
      float[] fractions = new float[length];
      ArrayList<Long> sizesList = sizes;
      long totalSize = 0;

      for ( Long n : sizesList ) {
         totalSize += n;
      }

      for ( int i = 0; i < length; i++ ) {
         if ( totalSize != 0 ) {
            fractions[i] = (float) sizes.get( i ).longValue() / totalSize;
         }
         else {
            fractions[i] = 0;
         }
      }
      // Fractions are assigned by build index, before the sort below moves the categories.
      for ( int i = 0; i < categories.length; i++ ) {
         categories[i].fraction = fractions[i];
      }

      // Largest first; the zero-size categories at the end are then counted past and re-sorted
      // with SIZE_ORDER.
      Arrays.sort( categories, Collections.reverseOrder() );

      StorageCategory[] sortedStorageCategories = categories;
      int noOfZeroSizeApps = 0;
      for ( StorageCategory storageCategory : sortedStorageCategories ) {
         if ( storageCategory.size == 0 ) {
            break;
         }
         noOfZeroSizeApps++;
      }

      Arrays.sort(
          sortedStorageCategories,
          noOfZeroSizeApps,
          sortedStorageCategories.length,
          StorageCategory.SIZE_ORDER
      );

      // Rebuilt after sorting so colors[i] and sortedFractions[i] match categories[i].
      colors = new int[categories.length];
      float[] sortedFractions = new float[categories.length];

      for ( int i = 0; i < categories.length; i++ ) {
         colors[i] = Color.parseColor( categories[i].color );
         sortedFractions[i] = categories[i].fraction;
      }

      int[] categoryColors = colors;

      ArrayList<PieEntry> slices = new ArrayList<>();
      ArrayList<Integer> sliceColors = new ArrayList<>();
      float other = 0.0f;

      // Shares above 5% get their own slice, shares from 1% to 5% are merged into one "..." slice
      for ( int i = 0; i < categories.length; i++ ) {
         float fraction = sortedFractions[i];
         if ( fraction > 0.05f ) {
            slices.add( new PieEntry( fraction, categories[i].title ) );
            sliceColors.add( Integer.valueOf( categoryColors[i] ) );
         }
         else if ( fraction >= 0.01f ) {
            other += fraction;
         }
      }
      if ( other > 0.0f ) {
         slices.add( new PieEntry( other, "..." ) );
         sliceColors.add( Integer.valueOf( Color.LTGRAY ) );
      }
      PieDataSet pieDataSet = new PieDataSet( slices, "" );
      // Loaded once from the asset named by app_font and cached in the field for later reloads.
      if ( typeface == null ) {
         typeface = Typeface.createFromAsset(
             getResources().getAssets(), getResources().getString( R.string.app_font )
         );
      }
      pieDataSet.setColors( sliceColors );
      pieDataSet.setSliceSpace( 2.0f );
      pieDataSet.setDrawValues( true );
      pieDataSet.setSelectionShift( 10.0f );
      pieDataSet.setXValuePosition( PieDataSet.ValuePosition.OUTSIDE_SLICE );
      pieDataSet.setYValuePosition( PieDataSet.ValuePosition.OUTSIDE_SLICE );
      pieDataSet.setValueTextSize( 20.0f );
      pieDataSet.setValueLineColor( getResources().getColor( R.color.black ) );
      int textColor = getResources().getColor( R.color.black );
      pieDataSet.setValueTextColor( textColor );
      pieDataSet.setValueTypeface( typeface );

      PieData pieData = new PieData( pieDataSet );

      pieData.setDrawValues( true );
      PercentFormatter value = new PercentFormatter( pieChart );
      pieData.setValueFormatter( value );
      pieChart.setData( pieData );
      // With percent values, MPAndroidChart labels each slice against the sum of the slices shown,
      // not against totalSize.
      pieChart.setUsePercentValues( true );

      pieChart.setHighlightPerTapEnabled( true );
      pieChart.setEntryLabelColor( getResources().getColor( R.color.black ) );
      pieChart.setEntryLabelTypeface( typeface );
      pieChart.getLegend().setEnabled( false );

      Description description = new Description();

      description.setText( "" );
      pieChart.setDescription( description );

      pieChart.setDrawSlicesUnderHole( false );
      pieChart.setExtraLeftOffset( 30.0f );
      pieChart.setExtraRightOffset( 30.0f );
      PieChart pieChart = this.pieChart;
      String centerText;
      // Shows totalSize divided by 1048576 with one decimal and an MB label. Example: 2621440
      // gives "2.5 MB"; a figure that formats as "0" shows "<1 MB" when there are slices, and "0
      // MB" when there are none.
      if ( !slices.isEmpty() && this.decimalFormat.format( ( (float) this.totalSize / 1048576 ) ).equals( "0" ) ) {
         centerText = "Total Size:\n<1 MB";
      }
      else {
         StringBuilder append = new StringBuilder()
             .append( "Total Size:\n" )
             .append( this.decimalFormat.format( ( (float) this.totalSize / 1048576 ) ) );
         centerText = append.append( " MB" )
                            .toString();
      }
      pieChart.setCenterText( centerText );
      pieChart.setCenterTextTypeface( this.typeface );
      pieChart.setCenterTextSize( 20.0f );
      pieChart.invalidate();
   }

   @Override
   public final void notifyDeleted( boolean removeDeleted ) {

      // Deletion goes ahead with an undo Snackbar when offline deletion is allowed or the
      // connection type is non-zero; otherwise an alert is shown instead.
      if ( this.allowOfflineDelete || NetworkUtils.getConnectionType( this ) != 0 ) {
         Snackbar.make(
             findViewById( android.R.id.content ),
             ( removeDeleted ? String.valueOf( this.baseCount + this.extraCount ) : Integer.valueOf(
                 this.baseCount
             ) )
             + getResources().getString( R.string.files_deleted ),
             Snackbar.LENGTH_LONG
         )
                 .setAction(
                     "UNDO",
                     new SwitchClickListener( 2, this )
                 )
                 .addCallback( new StorageSnackbarCallback( this, removeDeleted ) )
                 .show();
      }
      else {
         DialogHelper.showAlert(
             this, getResources().getString( R.string.no_network_alert_message ), ""
         );
      }
   }

   /**
    * Required by DeleteListener; it does nothing here.
    */
   @Override
   public final void onNothing() {
   }

   @Override
   public final void onActivityResult( int i, int i2, Intent intent ) {
      super.onActivityResult( i, i2, intent );
      // For request code 8080, the next onResume reloads only when the result is -1
      // (Activity.RESULT_OK); any other result clears the flag.
      if ( i == 8080 ) {
         this.needsReload = i2 == -1;
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      if ( this.needsReload ) {
         // The flag is cleared before reloading so each request triggers a single rebuild.
         this.needsReload = false;
         reloadStorage();
      }
   }
}
