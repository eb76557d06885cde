/*
 * Answers visible-position and span-count queries for a RecyclerView layout manager. Staggered
 * grids are read through their first span, and every other manager through LinearLayoutManager.
 * Each query starts with resolveLayoutManager, which prefers the RecyclerView's current manager
 * when one was given, so a replaced manager is picked up; otherwise it uses the manager passed in.
 * SnapScroller builds an instance from a bare layout manager.
 */
package app.recyclerview.snap;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LayoutPositionProvider implements PositionProvider {

	/**
	 * When set, this takes precedence over layoutManager on every lookup.
	 */
	public RecyclerView recyclerView;
	public RecyclerView.LayoutManager layoutManager;

	// Simple constructor
	public LayoutPositionProvider(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	} // end of constructor

	// Constructor that follows the RecyclerView's current layout manager
	public LayoutPositionProvider(RecyclerView recyclerView) {
		// The initial manager is stored too, but it is ignored while recyclerView is non-null.
		this(recyclerView.getLayoutManager());
		this.recyclerView = recyclerView;
	} // end of constructor

	@Override
	public int findFirstCompletelyVisiblePosition() {
		RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// the span's owner is this layout manager
			@SuppressWarnings("ConstantConditions") int[] out = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);

			// Passing null makes the manager allocate an array with one entry per span; only the
			// first span's position is returned.
			return out[0];
		} else {
			// GridLayoutManager extends LinearLayoutManager, so grids take this branch.
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			//noinspection ConstantConditions
			View view = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
			// Finding the view and reading its position back gives -1 when no view is laid out
			// there, e.g. for an empty list.
			return view != null ? linearLayoutManager.getPosition(view) : -1;
		} // end of if
	} // end of method

	@SuppressWarnings("unused")
	@Override
	public int findLastVisiblePosition() {
		RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			@SuppressWarnings("ConstantConditions") int[] out = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

			// This is the last visible position in the first span only, which can differ from the
			// overall last one.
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
			@SuppressWarnings("ConstantConditions") int[] out = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);

			return out[0];
		} else {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			//noinspection ConstantConditions
			View view = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
			// Uses the same lookup as the first-position method and gives -1 when no item is
			// completely visible.
			return view != null ? linearLayoutManager.getPosition(view) : -1;
		}
	} // end of method

  @Override
  public int getSpanCount() {
    RecyclerView.LayoutManager layoutManager = resolveLayoutManager();

    // GridLayoutManager is tested first because it is also a LinearLayoutManager, and the fallback
    // would return 1.
    if (layoutManager instanceof GridLayoutManager) {
      return ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      //noinspection ConstantConditions
      return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    } else {
      // A plain linear list counts as a single span.
      return 1;
    }
  } // end of method

  /**
   * SnapScroller calls this public method to read the orientation from the same manager the
   * queries use.
   */
  public final RecyclerView.LayoutManager resolveLayoutManager() {
		if (this.recyclerView != null) {
			return this.recyclerView.getLayoutManager();
		} else return this.layoutManager;
	} // end of method

} // end of class
