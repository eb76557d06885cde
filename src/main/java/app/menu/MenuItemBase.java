/*
 * Base menu entry with a numeric type, a title, a description, and either a drawable icon or an
 * icon resource id. The type comes from a SettingsCategory code, from a raw int, or is fixed at 5
 * by the title-only constructor.
 */
package app.menu;

import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import app.model2.SettingsCategory;

public class MenuItemBase {
	public int type;
	public String title;
	public String description;
	public Drawable icon;
	public int id;
	public int iconRes;

	public MenuItemBase(SettingsCategory setting, String title, String description, IconicsDrawable icon) {
		this.type = setting.code;
		this.title = title;
		this.description = description;
		this.icon = icon;
	}

	public MenuItemBase(int itemType, String title, String description, Drawable icon) {
		this.type = itemType;
		this.title = title;
		this.description = description;
		this.icon = icon;
	}

	/**
	 * Sets iconRes rather than icon, so icon stays null for entries built this way.
	 */
	public MenuItemBase(String title, String description) {
		SettingsCategory profile = SettingsCategory.Profile;
		this.type = 5;
		this.title = title;
		this.description = description;
		this.iconRes = 2131231061;
	}
}
