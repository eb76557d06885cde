package app.recyclerview.snap;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The manager must be a StaggeredGridLayoutManager or a LinearLayoutManager, GridLayoutManager
 * included; any other type fails the cast.
 */
public final class LayoutPositionProvider implements PositionProvider {

	public RecyclerView recyclerView;
	public RecyclerView.LayoutManager layoutManager;

	// Simple constructor
	public LayoutPositionProvider(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	} // end of constructor

	// Constructor that follows the RecyclerView's current layout manager
	public LayoutPositionProvider(RecyclerView recyclerView) {
		this(recyclerView.getLayoutManager());
		// Keeping the view makes resolveLayoutManager read its current manager on each call, so a
		// later swap is followed.
		this.recyclerView = recyclerView;
	} // end of constructor

	@Override
	public int findFirstCompletelyVisiblePosition() {
		// A null manager skips the staggered branch and then fails in the linear one.
		RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			@SuppressWarnings("ConstantConditions") int[] out = new int[staggeredGridLayoutManager.a];

			for (int i = 0; i < staggeredGridLayoutManager.a; i++) {
				StaggeredGridLayoutManager.Span span =
								staggeredGridLayoutManager.b[i];

				// the span's owner is this layout manager
				out[i] = (staggeredGridLayoutManager.h
								? span.g(span.a.size() - 1, true, -1)
								: span.g(0, true, span.a.size()));
			}

			// Only the first entry is returned; the other entries do not affect the result.
			return out[0];
		} else {
			// Scans children forward from index 0 for the first fully visible one; -1 when none
			// qualifies, including when there are no children.
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			//noinspection ConstantConditions
			View view = linearLayoutManager.findOneVisibleChild(0, linearLayoutManager.getChildCount(), true, false);
			return view != null ? linearLayoutManager.getPosition(view) : -1;
		} // end of if
	} // end of method

	@SuppressWarnings("unused")
	@Override
	public int findLastVisiblePosition() {
		RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			@SuppressWarnings("ConstantConditions") int[] out = new int[staggeredGridLayoutManager.a];

			for (int i = 0; i < staggeredGridLayoutManager.a; i++) {
				StaggeredGridLayoutManager.Span span =
								staggeredGridLayoutManager.b[i];

				// The h flag swaps the scan bounds, the opposite choice to
				// findFirstCompletelyVisiblePosition.
				out[i] = (staggeredGridLayoutManager.h
								? span.g(0, false, span.a.size())
								: span.g(span.a.size() - 1, false, -1));
			}

			return out[0];
		} else {
			//noinspection ConstantConditions
			return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
	} // end of method

	@SuppressWarnings("unused")
	@Override
	public int findLastCompletelyVisiblePosition() {
		RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			@SuppressWarnings("ConstantConditions") int[] out = new int[staggeredGridLayoutManager.a];

			for (int i = 0; i < staggeredGridLayoutManager.a; i++) {
				StaggeredGridLayoutManager.Span octoSpan =
								staggeredGridLayoutManager.b[i];

				// Same bounds as findLastVisiblePosition, but with the boolean argument set to
				// true.
				out[i] = (staggeredGridLayoutManager.h
								? octoSpan.g(0, true, octoSpan.a.size())
								: octoSpan.g(octoSpan.a.size() - 1, true, -1));
			}

			return out[0];
		} else {
			// Scans backward from the last child down to index 0; -1 if no child is fully visible.
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			//noinspection ConstantConditions
			View view = linearLayoutManager.findOneVisibleChild(linearLayoutManager.getChildCount() - 1, -1, true, false);
			return view != null ? linearLayoutManager.getPosition(view) : -1;
		}
	} // end of method

  @Override
  public int getSpanCount() {
    RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

    // Grid is checked by name because it also extends LinearLayoutManager; plain linear layouts
    // report one span.
    if (layoutManager instanceof GridLayoutManager) {
      return ((GridLayoutManager) layoutManager).q;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      //noinspection ConstantConditions
      return ((StaggeredGridLayoutManager) layoutManager).a;
    } else {
      return 1;
    }
  } // end of method

  public final RecyclerView.LayoutManager resolveLayoutManager() {
		// With a RecyclerView, its current manager wins over the one captured at construction; it
		// can be null if none is set.
		if (this.recyclerView != null) {
			return this.recyclerView.getLayoutManager();
		} else return this.layoutManager;
	} // end of method

} // end of class
