/*
 * Menu entry whose type is the given auth method's code, shown with an Iconics icon.
 */
package app.menu;

import com.mikepenz.iconics.IconicsDrawable;
import app.model2.AuthMethod;

public final class ActionMenuItem extends MenuItemBase {

	public ActionMenuItem(AuthMethod method, String title, String description, IconicsDrawable icon) {
		super(method.code, title, description, icon);
	}
}
