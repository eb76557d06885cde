/*
 * Menu entry of type 1 with a fixed delete-account title and description.
 */
package app.menu;

import android.graphics.drawable.Drawable;

public final class DeleteAccountMenuItem extends MenuItemBase {

	public DeleteAccountMenuItem(Drawable icon) {
		super(1, "Delete", "Request deletion of your account", icon);
	}
}
