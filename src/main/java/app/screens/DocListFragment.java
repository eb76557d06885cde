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
import compat.FontLoader;
import logging.Logger;
import app.menu.DeleteAccountMenuItem;

/**
 * List fragment with a single delete-account entry; taps go to the attached context when it
 * implements ItemSelectedListener.
 */
public class DocListFragment extends androidx.fragment.app.s0_2 {

	public interface ItemSelectedListener {
		void onItemSelected(DeleteAccountMenuItem menuItem);
	}

	public ItemAdapter adapter = null;
	public ItemSelectedListener listener;

	/** {@inheritDoc} */
	@Override
	public final void Q() {
		I = true;

		// adapter must already be set by H, or replaceItems throws NullPointerException; all items
		// are replaced at once.
		ArrayList items = buildItems();

		// and just refresh all the data
		this.adapter.replaceItems(items);
	}

	/**
	 * build the items for this fragment
	 */
	public final ArrayList buildItems() {
		FontLoader.getColor(t(), 2131100400);
		Drawable icon = FontLoader.Drawables.getDrawable(t(), 2131230898, null);

		ArrayList items = new ArrayList<>();

		SparseArray<ItemAction> actionCache = ItemAction.itemCache;
		// The list always holds exactly this one item.
		items.add(new DeleteAccountMenuItem(icon));

		return items;
	}

	/** {@inheritDoc} */
	@Override
	public final void F(Context context) {
		super.F(context);

		// Other contexts leave listener null, and taps are then ignored.
		if (context instanceof ItemSelectedListener) {
			this.listener = (ItemSelectedListener)context;
		}
	}

	/** {@inheritDoc} */
	@Override
	public View H(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called before the adapter is created and set.
		this.i0();

		ArrayList items = buildItems();
		this.adapter = new ItemAdapter(l(), items, 0);
		this.n0(this.adapter);

		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final void m0(ListView parent, int position) {
		Logger.checkNotNull(parent);
		// The cast holds because buildItems adds only DeleteAccountMenuItem entries.
		final DeleteAccountMenuItem menuItem = (DeleteAccountMenuItem)this.adapter.getItem(position);
		ItemSelectedListener listener = this.listener;
		if (listener != null) {
			listener.onItemSelected(menuItem);
		}
	}
}
