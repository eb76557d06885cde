/*
 * Places a list of app records on a circle and turns them into positioned views inside a
 * RelativeLayout. layoutItems must run before renderItems. It rebuilds menuItems with each item's
 * top-left margins and stores the shared item radius, which renderItems uses as the width and
 * height of every view. The icon string picks a drawable resource, an Iconics font icon or a
 * fallback image, and a package name is looked up for application info. When includeSelf is false,
 * the last record sits at the circle's center.
 */
package app.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalmevia.socrates.realm.models.App;

import app.ui.AppMenuItemView;
import app.ui.RadialAppMenuItemView;
import util.LogUtils;
import logging.Logger;
import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.HashMap;

public final class RadialAppMenu {
	public static final String TAG = LogUtils.tag(RadialAppMenu.class, new StringBuilder("Socrates::"));
	/**
	 * Rebuilt by each layoutItems call and read by renderItems.
	 */
	public ArrayList<AppMenuItem> menuItems;
	public ViewGroup cont;
	public Context context;
	public boolean includeSelf;
	/**
	 * Views from the last renderItems call, keyed by label; a repeated label keeps only the later
	 * view.
	 */
	public HashMap<String, AppMenuItemView> menuItemViews;
	public boolean isLocked;
	/**
	 * Half the side of every item view, in pixels; set by layoutItems.
	 */
	public int radius;

	public RadialAppMenu(Context context, RelativeLayout cont) {
		this.radius = 0;
		this.includeSelf = false;
		this.menuItems = new ArrayList<>();
		this.menuItemViews = new HashMap<>();
		this.cont = cont;
		this.context = context;
	}

	/**
	 * hasAppInfo is unboxed below, so it must be non-null.
	 */
	public final void layoutItems(ArrayList<App> apps, Boolean hasAppInfo) {
		this.menuItems.clear();
		Resources resources = this.context.getResources();
		WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		Configuration configuration = this.context.getResources().getConfiguration();
		// A phone (not square, smallest width below 600dp) held in landscape
		boolean phoneLandscape = metrics.widthPixels != metrics.heightPixels
				&& configuration.smallestScreenWidthDp < 600
				&& metrics.widthPixels >= metrics.heightPixels;

		int itemCount;
		if (this.includeSelf) {
			itemCount = apps.size();
		} else {
			itemCount = apps.size() - 1;
		}

		// With includeSelf false, one record is held back for the center. Example: 7 apps give 6
		// slots, so itemAngle is 60 degrees.
		double itemAngle = 2 * Math.PI / itemCount;
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int pw = displayMetrics.widthPixels;
		int ph = displayMetrics.heightPixels;
		float scaledDensity = displayMetrics.scaledDensity;
		int offsetY = (int) (50.0F * scaledDensity);
		int offsetX;
		// In landscape with hasAppInfo, the height loses 105 or 110 scaled pixels. Without it, the
		// center moves left by 15% of the width: pw 2000 gives offsetX 700 - 1000 = -300. Portrait
		// keeps the 50-unit downward shift.
		if (pw > ph) {
			if (hasAppInfo) {
				ph -= (int) ((phoneLandscape ? 105 : 110) * scaledDensity);
				offsetX = 0;
			} else {
				offsetX = (int) (pw * 0.7F * 0.5F - pw / 2);
			}
			offsetY = 0;
		} else {
			offsetX = 0;
		}

		int minSide = Math.min(pw, ph);
		int orbitRadius = (int) (minSide / 2.0);
		this.radius = orbitRadius;

		// Shrink the orbit until it and the items around it fit on screen
		while (minSide - orbitRadius * 2 < this.radius * 2) {
			--orbitRadius;
			double circumference = orbitRadius * (2 * Math.PI);
			// For 6 or more items the per-item arc is smaller than the twelfth-of-circumference
			// cap. Example: minSide 1000 and 6 items stop at orbitRadius 328 with radius 171,
			// since 328 + 171 fits in 500 but 329 + 172 does not.
			this.radius = (int) Math.min(circumference / itemCount / 2.0, circumference / 12.0);
		}

		int maxRadius = this.context.getResources().getDimensionPixelSize(2131165637);

		// This cap shrinks only the item size; orbitRadius keeps the value the loop left.
		if (radius > maxRadius) {
			radius = maxRadius;
		}

		double angle = 3.0D * 3.141592653589793D / 2.0D; // 270 degrees: the first item sits at the top
		for (int index = 0; index < apps.size(); ++index) {
			App app = (App) apps.get(index);
			String packageName = app.getPackageName();
			String title = app.getTitle();
			String type = app.getType();
			String icon = app.getIcon();
			String data = app.getData();
			String color = app.getColor();
			int iconBgColor;
			// A non-empty color that fails to parse falls back to a resource color; a missing
			// color gives 0.
			if (color != null && color.length() > 0) {
				try {
					iconBgColor = Color.parseColor(app.getColor());
				} catch (Exception e) {
					Logger.warn(TAG, "Preferred iconBgColor not found");
					iconBgColor = ContextCompat.getColor(this.context, 2131099738);
				}
			} else {
				iconBgColor = 0;
			}

			int centerX = pw / 2 + offsetX;
			int orbitX = (int) Math.round(Math.cos(angle) * (double) orbitRadius) + centerX;
			int centerY = ph / 2 + offsetY;
			int orbitY = (int) Math.round(Math.sin(angle) * (double) orbitRadius) + centerY;
			// The angle advances before any skip below, so a skipped record leaves its slot empty.
			// Because y points down on screen, growing angles run clockwise.
			angle += itemAngle;
			int itemX;
			int itemY;
			// This matches only the last record, and only when includeSelf is false.
			if (!includeSelf && index == itemCount) {
				// The extra last item goes in the center
				itemX = centerX;
				itemY = centerY;
			} else {
				itemX = orbitX;
				itemY = orbitY;
			}

			int iconSize = this.radius * 2;
			Drawable drawIcon;
			// A name starting with "ic" that resolves to a drawable resource is used directly. Any
			// other name, including an unresolved "ic" name, takes the Iconics path or the
			// fallback image.
			if (icon != null) {
				int identifier;
				if (icon.startsWith("ic") && (identifier = this.context.getResources()
						.getIdentifier(icon, "drawable", this.context.getPackageName())) != 0) {
					drawIcon = ContextCompat.getDrawable(this.context, identifier);
				} else {
					Logger.debug(TAG, "Non resource icon " + icon);
					int iconColor = ContextCompat.getColor(this.context, 2131099739);
					drawIcon = null;
					// The "f:" prefix: the rest names an IconicsDrawable, sized to the item diameter.
					if (icon.startsWith("f:")) {
						String iconName = icon.substring(2);
						try {
							IconicsDrawable iconDrawable = new IconicsDrawable(this.context, iconName);
							iconDrawable.sizePx(iconSize);
							iconDrawable.color(iconColor);
							drawIcon = iconDrawable;
						} catch (Exception e) {
							Logger.error(TAG, "Unable to create icon - " + e.getLocalizedMessage());
						}
					}
					if (drawIcon == null) {
						drawIcon = ContextCompat.getDrawable(this.context, 2131230957);
					}
				}
			} else {
				drawIcon = ContextCompat.getDrawable(this.context, 2131230957);
			}

			int bg = iconBgColor;
			// Resource icons never get a background color.
			if (icon != null && icon.startsWith("ic") && bg != 0) {
				bg = 0;
			}

			String iconRef;
			// An "i:" prefix keeps the rest as a reference string; such icons still get the
			// fallback drawable above.
			if (icon != null && icon.startsWith("i:")) {
				iconRef = icon.substring(2);
			} else {
				iconRef = null;
			}

			// Top-left corner that centers a square of side 2*radius on the item point.
			int left = itemX - this.radius;
			int top = itemY - this.radius;
			AppMenuItem menuItem;
			// A package that is not installed still gets an item, with null info and so no
			// apkFile.
			if (packageName != null && packageName.length() > 0) {
				ApplicationInfo info = null;
				try {
					info = this.context.getPackageManager().getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// Not installed: the item keeps no application info
				}
				// bg goes into the iconResId slot and iconRef into the iconColor slot; renderItems
				// passes both back to the view from those fields.
				menuItem = new AppMenuItem(this.context, title, type, data, drawIcon, bg, iconRef, left, top, packageName, info);
			} else {
				// Records without a package need a type or are skipped. Kept ones carry this app's
				// own application info.
				if (type == null) {
					continue;
				}
				menuItem = new AppMenuItem(this.context, title, type, data, drawIcon, bg, iconRef, left, top, null,
						this.context.getApplicationInfo());
			}
			menuItems.add(menuItem);
		}
	}


	/**
	 * Replaces every child of cont with one view per current menu item, so it shows whatever
	 * layoutItems last built.
	 */
	public final void renderItems() {
		cont.removeAllViews();
		cont.invalidate();
		menuItemViews.clear();
		for (AppMenuItem item : menuItems) {
			int size = radius * 2;
			RadialAppMenuItemView view = new RadialAppMenuItemView(this.context, item.label, item.icon, item.iconResId,
					item.iconColor, size, size, item);
			view.onFinishInflate();

			// WRAP_CONTENT size anchored to the parent's left and top edges, so the margins act as
			// absolute coordinates.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(9, -1);
			params.addRule(10, -1);
			params.leftMargin = item.marginLeft;
			params.topMargin = item.marginTop;
			view.setLayoutParams(params);
			// Index 0 puts each new view below the views already added, so earlier items draw on
			// top.
			cont.addView(view, 0);
			menuItemViews.put(item.label, view);
		}
	}

}
