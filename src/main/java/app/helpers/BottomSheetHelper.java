/*
 * Builds and shows a bottom-sheet menu dialog from rows that each carry an id, title, icon and
 * action. showBottomSheet fills a BottomSheetBuilder with a header and one menu item per row. It
 * then inflates the list layout, colours it from the dialog theme, attaches an adapter and sets a
 * LoginCallback built from the same rows as the click listener. show turns MenuItem2 rows into
 * MenuItem rows and hands them to showBottomSheet.
 */
package app.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.LoginCallback;

import com.zalmevia.socrates.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.github.rubensousa.bottomsheetbuilder.GridSetupTask;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetHeader;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemAdapter;
import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetMenuItem;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;

public final class BottomSheetHelper {
    public static void showBottomSheet(Context context, String title, ArrayList<MenuItem> arrayList) {
        // An empty list returns at once, so no sheet with only a header is ever shown.
        if (arrayList.isEmpty()) {
            return;
        }

        BottomSheetBuilder builder = new BottomSheetBuilder(context);
        // Mode 0 selects the list layout and the LinearLayoutManager branch below; mode 1 would
        // pick the grid layout and column count.
        builder.mode = 0;

        // Built from the same rows and later set as the dialog's click listener.
        LoginCallback loginCallback = new LoginCallback(arrayList);
        // Added before the loop, so the title is the first entry of builder.items, above every
        // row.
        builder.items.add(new BottomSheetHeader(title, 0));

        for (MenuItem menuItem : arrayList) {
            final int itemId = menuItem.itemId;
            final String itemTitle = menuItem.title;
            final Drawable itemIcon = menuItem.icon;

            // The menu is created on the first row only and reused, so every row lives in one
            // MenuBuilder.
            if (builder.menu == null) {
                builder.menu = new MenuBuilder(builder.context);
            }
            // The row's itemId becomes the menu item id; all items use group 0 and order 0, so
            // display order comes from builder.items.
            MenuItemImpl menu = (MenuItemImpl) builder.menu.add(0, itemId, 0, itemTitle);
            menu.setIcon(itemIcon);
            BottomSheetMenuItem item = new BottomSheetMenuItem(menu, 0);

            builder.items.add(item);
        }

        if (!builder.items.isEmpty()) {
            BottomSheetMenuDialog bottomSheetDialog =
                    new BottomSheetMenuDialog(context, R.style.BottomSheetBuilderDialogTheme);
            // Indexes 0, 1 and 2 read below follow the order of this attribute array: background,
            // item text, title text.
            TypedArray typedArray =
                    context.obtainStyledAttributes(R.style.BottomSheetBuilderDialogTheme, new int[]{R.attr.bottomSheetBuilderBackgroundColor,
                            R.attr.bottomSheetBuilderItemTextColor, R.attr.bottomSheetBuilderTitleTextColor});
            int cardBackgroundResId = typedArray.getResourceId(0, 0);
            int itemTextColorResId = typedArray.getResourceId(1, 0);
            int titleTextColorResId = typedArray.getResourceId(2, 0);
            // An unset attribute gives resource id 0, which maps to colour 0; a 0 background is
            // then not applied.
            int cardBackgroundColor = cardBackgroundResId == 0 ? 0 :
                    ContextCompat.getColor(context, cardBackgroundResId);
            int titleColor = titleTextColorResId == 0 ? 0 :
                    ContextCompat.getColor(context, titleTextColorResId);
            int textColor = itemTextColorResId == 0 ? 0 :
                    ContextCompat.getColor(context, itemTextColorResId);
            typedArray.recycle();
            // Inflated without a parent because setContentView later places it in the dialog.
            View bottomsheetView = LayoutInflater.from(builder.context).inflate(
                    builder.mode == 1 ? R.layout.bottomsheetbuilder_sheet_grid :
                            R.layout.bottomsheetbuilder_sheet_list, null);
            RecyclerView recyclerView = (RecyclerView) bottomsheetView.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            if (cardBackgroundColor != 0) {
                bottomsheetView.setBackgroundColor(cardBackgroundColor);
            }
            // The adapter gets the items, the mode and the dialog itself.
            BottomSheetItemAdapter sheetItemAdapter = new BottomSheetItemAdapter(builder.items, builder.mode, bottomSheetDialog);
            if (builder.mode == 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(builder.context));
                recyclerView.setAdapter(sheetItemAdapter);
            } else {
                final int spanCount =
                        builder.context.getResources().getInteger(R.integer.bottomsheet_grid_columns);
                recyclerView.setLayoutManager(new GridLayoutManager(builder.context, spanCount));
                // In grid mode a GridSetupTask is posted to run after layout, with the span count
                // read from resources.
                recyclerView.post(new GridSetupTask(builder, sheetItemAdapter, recyclerView, spanCount));
            }

            // The shadow view in the inflated layout is always hidden here.
            bottomsheetView.findViewById(R.id.fakeShadow).setVisibility(View.GONE);
            bottomSheetDialog.sheetCallback = null;
            boolean isFullHeightModal = true;
            bottomSheetDialog.fullHeight = isFullHeightModal;
            bottomSheetDialog.clickListener = loginCallback;
            // On layouts flagged as tablet landscape the sheet gets a fixed width from dimens and
            // wraps its height; elsewhere default content params apply.
            if(context.getResources().getBoolean(R.bool.tablet_landscape)) {
                bottomSheetDialog.setContentView(bottomsheetView, new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize
                        (R.dimen.bottomsheet_width), FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                bottomSheetDialog.setContentView(bottomsheetView);
            }
            bottomSheetDialog.show();
        }
        else {
            // Reached only when builder.items is empty.
            StringBuilder sb = new StringBuilder("You need to provide at least one Menu or an item with addItem");
            throw new IllegalStateException(sb.toString());
        }
    }
    /**
     * Immutable row description. The constructor accepts an IconicsDrawable but stores it as a plain
     * Drawable.
     */
    public static final class MenuItem extends MenuItem2 {
        public final String title;
        public final Drawable icon;
        public final int itemId;

        public final MenuAction action;

        public MenuItem(int itemId, String title, IconicsDrawable icon, MenuAction action) {
            super(itemId, title, icon, action);
            this.itemId = itemId;
            this.title = title;
            this.icon = icon;
            this.action = action;
        }
    }
    /**
     * A menu row as the event-actions sheet builds it: same values as MenuItem, which extends it,
     * so the sheet's click listener reads every row as a MenuItem2.
     */
    public static class MenuItem2 {
        public final String title;
        public final Drawable icon;
        public final int itemId;

        public final MenuAction action;

        public MenuItem2(int itemId, String title, IconicsDrawable icon, MenuAction action) {
            this.itemId = itemId;
            this.title = title;
            this.icon = icon;
            this.action = action;
        }
    }

    /**
     * Shows the same sheet as showBottomSheet for MenuItem2 rows.
     */
    public static void show(Context context, String title, ArrayList<MenuItem2> arrayList) {
        ArrayList<MenuItem> items = new ArrayList<>();
        for (MenuItem2 row : arrayList) {
            // Rows that are already MenuItem are reused. Others are rebuilt, and casting the icon
            // back to IconicsDrawable holds because every MenuItem2 constructor takes one.
            items.add(row instanceof MenuItem ? (MenuItem) row
                    : new MenuItem(row.itemId, row.title, (IconicsDrawable) row.icon, row.action));
        }
        showBottomSheet(context, title, items);
    }

    /**
     * Callback carried by each row, taking no arguments and returning nothing.
     */
    public static interface MenuAction {
        public void apply();
    }
}
