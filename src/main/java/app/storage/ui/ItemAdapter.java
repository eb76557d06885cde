/*
 * Lists menu items in an ArrayAdapter whose behavior depends on kind. Kind 0 handles
 * DeleteAccountMenuItem rows, and any other value handles ActionMenuItem rows in replaceItems and
 * MenuItemBase rows in getView. replaceItems empties the adapter, appends the new items in order
 * and notifies the list. getView builds a SubMenuItemView for a new row or rebinds a recycled
 * MenuItemView.
 */
package app.storage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.menu.ActionMenuItem;
import app.menu.DeleteAccountMenuItem;
import app.menu.MenuItemBase;
import app.ui.MenuItemView;
import app.ui.SubMenuItemView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemAdapter extends ArrayAdapter {
    /**
     * Fixed at construction; 0 selects the delete-account branch in both methods and every other
     * value the default branch.
     */
    public final int kind;

    public ItemAdapter(FragmentActivity context, ArrayList items, int i) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.kind=i;
    }

    /**
     * Inserting at getCount appends, so the adapter keeps the order of items.
     */
    public final void replaceItems(ArrayList items) {
        switch (kind) {
            case 0: {
                clear();
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    // In kind 0 every element must be a DeleteAccountMenuItem, or the cast throws
                    // partway through, after clear has run.
                    insert((DeleteAccountMenuItem) it.next(), getCount());
                }
                notifyDataSetChanged();
                break;
            }
            default: {
                clear();
                Iterator it2 = items.iterator();
                while (it2.hasNext()) {
                    // In other kinds every element must be an ActionMenuItem for this cast.
                    insert((ActionMenuItem) it2.next(), getCount());
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        View countView;
        switch (kind) {
            case 0: {
                DeleteAccountMenuItem item = (DeleteAccountMenuItem) getItem(i);
                String content = item.title;
                if (view == null) {
                    Context context = getContext();
                    SubMenuItemView itemListView = new SubMenuItemView(context, item);
                    itemListView.onFinishInflate();
                    countView = itemListView;
                } else {
                    // A recycled row is rebound by swapping its item and calling bindItem rather
                    // than being rebuilt.
                    MenuItemView convertView = (MenuItemView) view;
                    convertView.item = item;
                    convertView.bindItem();
                    countView = convertView;
                }
                // The content description is set only for a non-null title, so a recycled row
                // keeps its previous description when the new title is null.
                if (content != null) {
                    countView.setContentDescription(content);
                    break;
                }
                break;
            }
            default: {
                // The default branch sets no content description.
                MenuItemBase item2 = (MenuItemBase) getItem(i);
                if (view == null) {
                    Context context2 = getContext();
                    SubMenuItemView itemListView2 = new SubMenuItemView(context2, item2);
                    itemListView2.onFinishInflate();
                    countView = itemListView2;
                    break;
                } else {
                    MenuItemView convertView2 = (MenuItemView) view;
                    convertView2.item = item2;
                    convertView2.bindItem();
                    countView = convertView2;
                }
            }
        }
        return countView;
    }
}
