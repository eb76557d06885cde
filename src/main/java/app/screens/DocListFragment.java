/*
 * List fragment showing one delete-account menu item and passing taps on it to the host activity
 * when the host implements ItemSelectedListener. The adapter is created with the items when the
 * view is created, and its contents are replaced with a fresh list on every resume.
 */
package app.screens;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import app.model2.ItemAction;
import app.storage.ui.ItemAdapter;
import androidx.core.content.res.ResourcesCompat;
import logging.Logger;
import app.menu.DeleteAccountMenuItem;

public class DocListFragment extends androidx.fragment.app.ListFragment {

	/**
	 * Implemented by the hosting context to receive the tapped menu item.
	 */
	public interface ItemSelectedListener {
		void onItemSelected(DeleteAccountMenuItem menuItem);
	}

	public ItemAdapter adapter = null;
	public ItemSelectedListener listener;

	/** {@inheritDoc} */
	@Override
	public final void onResume() {
		super.onResume();

		// onCreateView runs before onResume, so adapter is already set here.
		ArrayList items = buildItems();

		// and just refresh all the data
		this.adapter.replaceItems(items);
	}

	/**
	 * build the items for this fragment
	 */
	public final ArrayList buildItems() {
		ResourcesCompat.getColor(getResources(), 2131100400, null);
		Drawable icon = ResourcesCompat.getDrawable(getResources(), 2131230898, null);

		ArrayList items = new ArrayList<>();

		SparseArray<ItemAction> actionCache = ItemAction.byCode;
		// The list holds only this one item, which the click handler's cast relies on.
		items.add(new DeleteAccountMenuItem(icon));

		return items;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// A host that doesn't implement the interface leaves listener null, and clicks are then
		// ignored.
		if (context instanceof ItemSelectedListener) {
			this.listener = (ItemSelectedListener)context;
		}
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment instance, with its adapter and listener, is kept across activity
		// recreation.
		this.setRetainInstance(true);

		ArrayList items = buildItems();
		this.adapter = new ItemAdapter(getActivity(), items, 0);
		this.setListAdapter(this.adapter);

		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final void onListItemClick(ListView parent, View v, int position, long id) {
		Logger.checkNotNull(parent);
		// The cast holds because buildItems adds only DeleteAccountMenuItem.
		final DeleteAccountMenuItem menuItem = (DeleteAccountMenuItem)this.adapter.getItem(position);
		ItemSelectedListener listener = this.listener;
		if (listener != null) {
			listener.onItemSelected(menuItem);
		}
	}
}
