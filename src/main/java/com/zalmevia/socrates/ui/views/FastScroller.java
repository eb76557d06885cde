/*
 * Draws a draggable handle and a text bubble beside a RecyclerView and keeps them in step with it
 * both ways. setRecyclerView attaches the shared ScrollListener, which maps each scroll to a
 * handle position. A touch on the handle column maps the finger's y to an adapter index, scrolls
 * the list there and shows that item's label in the bubble. Both directions rely on the height
 * field set in onSizeChanged, and on the adapter also implementing LabelProvider.
 */
package com.zalmevia.socrates.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FastScrollerHideListener;
import app.ui.LabelProvider;

/**
 * recyclerView must be set through setRecyclerView before the first size change, because
 * onSizeChanged reads it without a null check.
 */
public class FastScroller extends LinearLayout {

    public TextView bubble;
    public View handle;
    public RecyclerView recyclerView;
    /**
     * View height in pixels from onSizeChanged, the full range over which the handle and the
     * bubble move.
     */
    public int height;
    public int bubbleHeight;
    public int handleHeight;
	
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(2131558662, this, true);
        bubble = (TextView) findViewById(2131362203);
        handle = findViewById(2131362204);
        bubble.setVisibility(View.INVISIBLE);
    }

    /**
     * One listener per scroller, registered by setRecyclerView.
     */
    public final ScrollListener scrollListener = new ScrollListener();
    
    /**
     * Holds the bubble's current fade so that a new touch can cancel it before a new fade starts.
     */
    public ObjectAnimator bubbleAnimator = null;
    
    public final class ScrollListener extends RecyclerView.OnScrollListener {

        public int position;

        /**
         * Moves the handle to follow scrolling. Example with getItemCount() of 100 and 10 children: a first
         * index of 45 gives lastVisible 55, maxFirstVisible 90, proportion 0.5 and position 50, so
         * the handle sits at half height.
         */
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (FastScroller.this.recyclerView.getChildAdapterPosition(FastScroller.this.recyclerView.getChildAt(0)) == 1) {
                position = 0;
            }
            else {
                int first = FastScroller.this.recyclerView.getChildAdapterPosition(FastScroller.this.recyclerView.getChildAt(0));
                int visibleRange = FastScroller.this.recyclerView.getChildCount();
                int lastVisible = first + visibleRange;
                // When the last children reach getItemCount(), position becomes getItemCount(). The proportion is then
                // exactly 1 and the handle is pinned to the bottom.
                if (lastVisible ==  FastScroller.this.recyclerView.getAdapter().getItemCount()) {
                	position =  FastScroller.this.recyclerView.getAdapter().getItemCount();
                }
                else {
                	// Estimate based on the current first visible top row
                    int maxFirstVisible = FastScroller.this.recyclerView.getAdapter().getItemCount() - visibleRange;
                    float proportion = FastScroller.this.recyclerView.getChildAdapterPosition(FastScroller.this.recyclerView.getChildAt(0)) / (float)maxFirstVisible;
                    position = (int)(proportion * FastScroller.this.recyclerView.getAdapter().getItemCount());
                }
            }
            // Turns the item position back into a fraction of the item count and scales it by this
            // view's height.
            float proportion = position / (float)FastScroller.this.recyclerView.getAdapter().getItemCount();
            setBubbleAndHandlePosition(proportion * height);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for the y-to-index mapping in setRecyclerViewPosition and for clamping in
        // setBubbleAndHandlePosition.
        height = h;
        if (recyclerView.getAdapter() != null) {
        	// The handle is hidden when every item has a child view, e.g. 8 children for a getItemCount() of
        	// 8.
        	handle.setVisibility(recyclerView.getChildCount() == recyclerView.getAdapter().getItemCount() ? View.INVISIBLE : View.VISIBLE);
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
            int recyclerViewItemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
            // Lists with four items or fewer get no fast scrolling, and their touches go to
            // LinearLayout.
            if (recyclerViewItemCount > 4)
            {
                float y = event.getY();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // A press left of the handle returns false, so the view does not take the
                        // gesture and the rest of the touch stream goes elsewhere.
                        if (event.getX() < handle.getX())
                            return false;
                        if (bubbleAnimator != null) {
                            bubbleAnimator.cancel();
                        }
                        if (bubble.getVisibility() == View.INVISIBLE)
                        {
                            bubble.setVisibility(View.VISIBLE);
                            if (bubbleAnimator != null) {
                                bubbleAnimator.cancel();
                            }
                            // Fades the bubble from transparent to opaque over 100 ms.
                            bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1f).setDuration(100);
                            bubbleAnimator.start();
                        }
                        handle.setSelected(true);
                        // The handle and the bubble are moved first, because
                        // setRecyclerViewPosition reads the handle's new Y to detect the top and
                        // bottom ends.
                        setBubbleAndHandlePosition(y);
                        setRecyclerViewPosition(y);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        setBubbleAndHandlePosition(y);
                        setRecyclerViewPosition(y);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        handle.setSelected(false);
                        if (bubbleAnimator != null) {
                            bubbleAnimator.cancel();
                        }
                        // Fades the bubble out over 100 ms, with FastScrollerHideListener attached
                        // to that animator.
                        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(100);
                        bubbleAnimator.addListener(new FastScrollerHideListener(FastScroller.this));
                        bubbleAnimator.start();
                        return true;
                }
            }
            return super.onTouchEvent(event);
    }
    
    /**
     * Centres the handle on y and puts the bubble's bottom edge at y, each clamped to the view.
     * Example with height 1000, handleHeight 40 and bubbleHeight 60: y 10 gives handle Y 0; y 990
     * gives 970, capped at 960. For the bubble, y 990 gives 930, capped at 1000 - 60 - 20 = 920.
     */
    private void setBubbleAndHandlePosition(float y) {
    	bubbleHeight = bubble.getHeight();
    	handleHeight = handle.getHeight();
    	handle.setY(Math.min(Math.max(0, (int) (y - handleHeight / 2)), height - handleHeight));
    	bubble.setY(Math.min(Math.max(0, (int) (y - bubbleHeight)), height - bubbleHeight - handleHeight / 2));
    }
   
    /**
     * Maps y to an adapter index and scrolls there. The handle at Y 0 forces the first item, and
     * the handle within 5 px of the bottom forces the last. Otherwise the fraction is y / height;
     * for example, y 250 with height 1000 and 200 items gives index 50.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
        	return;
        }
    	int itemCount = recyclerView.getAdapter().getItemCount();
        float proportion;
        if (handle.getY() == 0) {
        	proportion = 0f;
        }
        else if (handle.getY() + handle.getHeight() >= height - 5) {
        	proportion = 1f;
        }
        else
        	proportion = (float)y / (float)height;
        
        // A fraction of 1 with 200 items gives 200, which is clamped to 199. With 0 items the
        // upper bound is -1, and the next check raises it to 0.
        int targetPos = Math.min(Math.max(0, (int)(proportion * (float)itemCount)), itemCount - 1);
        if (targetPos < 0) {
        	targetPos = 0;
        }
        recyclerView.getLayoutManager().scrollToPosition(targetPos);
        // The cast requires the adapter to implement LabelProvider; the bubble shows that item's
        // label.
        String bubbleText = ((LabelProvider)recyclerView.getAdapter()).labelFor(targetPos);
        bubble.setText(bubbleText);
    }
    
	/**
	 * Listeners are added, not replaced, so calling this twice with the same RecyclerView
	 * registers scrollListener twice.
	 */
	public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView; 
        recyclerView.addOnScrollListener(scrollListener);
    }
}
