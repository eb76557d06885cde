/*
 * ArrayAdapter for menu items: it builds a SubMenuItemView for a new row and, for a recycled row,
 * rebinds the existing MenuItemView to the item at that position.
 */
package app.storage.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.menu.MenuItemBase;
import app.ui.MenuItemView;
import app.ui.SubMenuItemView;

import java.util.ArrayList;

public final class ItemAdapter2 extends ArrayAdapter<MenuItemBase> {

    public ItemAdapter2(FragmentActivity context, ArrayList<MenuItemBase> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemBase item = getItem(position);
        String title = item.title;
        if (convertView == null) {
            SubMenuItemView itemView = new SubMenuItemView(getContext(), item);
            // onFinishInflate is called by hand because the view is constructed in code, not
            // inflated from XML.
            itemView.onFinishInflate();
            convertView = itemView;
        } else {
            MenuItemView rv = ((MenuItemView) convertView);
            rv.item = item;
            rv.bindItem();
        }
        // A null title leaves any earlier content description of a reused view in place.
        if (title != null)
            convertView.setContentDescription(title);
        return convertView;
    }

}
