package app.menu;

import k8.IconDrawable;
import app.model2.AuthMethod;

public final class ActionMenuItem extends MenuItemBase {

	public ActionMenuItem(AuthMethod method, String title, String description, IconDrawable icon) {
		// The item type is the auth method's code.
		super(method.code, title, description, icon);
	}
}
