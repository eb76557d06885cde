/*
 * Smooth scroller that aligns the target item with the start of the list and scrolls at a speed
 * scaled to screen density. It takes the scroll direction from the first completely visible
 * position that a LayoutPositionProvider reports for the given manager.
 */
package app.recyclerview.snap;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class SnapScroller extends LinearSmoothScroller {

	public LayoutPositionProvider positionHelper;

	// Scroll vector instance
	public PointF scrollVector = new PointF(0, 0);

	public SnapScroller(Context context, RecyclerView.LayoutManager layoutManager) {
		super(context);

		this.positionHelper = new LayoutPositionProvider(layoutManager);
	} // end of constructor

	@Override
	public final PointF computeScrollVectorForPosition(int targetPosition) {
		int scrollPosition = this.positionHelper.findFirstCompletelyVisiblePosition();

		// Targets before the first fully visible item scroll backward; others scroll forward.
		// Example: visible 10 and target 4 give -1.
		int direction = (targetPosition < scrollPosition ? -1 : 1);

		// The default of 1 matches RecyclerView.VERTICAL and applies to managers that are neither
		// linear nor staggered.
		int orientation = 1;
		RecyclerView.LayoutManager manager = this.positionHelper.resolveLayoutManager();

		if (manager instanceof LinearLayoutManager) {
			//noinspection ConstantConditions
			orientation = ((LinearLayoutManager) manager).getOrientation();
		} else if (manager instanceof StaggeredGridLayoutManager) {
			//noinspection ConstantConditions
			orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
		}

		if (orientation == RecyclerView.HORIZONTAL) {
			this.scrollVector.set(direction, 0);
		} else {
			this.scrollVector.set(0, direction);
		}

		// The same PointF is overwritten and returned on every call.
		return this.scrollVector;
	} // end of method

	@Override
	public final int getVerticalSnapPreference() {
		return SNAP_TO_START;
	} // end of method

	@Override
	public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		float scale = displayMetrics.densityDpi;

    // Milliseconds per pixel: 100 / 480 dpi ≈ 0.21 ms, so denser screens move more pixels per
    // millisecond.
    return 100f / scale;
	} // end of method

} // end of class
