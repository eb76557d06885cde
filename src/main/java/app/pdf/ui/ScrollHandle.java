/*
 * Draggable handle laid over a PDFView, implementing the viewer library's scroll handle interface.
 * setupLayout picks size, side and background from the swipe direction and adds the handle to the
 * viewer. The viewer then drives it through setScroll, setPageNum and hideDelayed, while
 * onTouchEvent turns drags back into setPositionOffset calls. scrollPosition is shared by
 * setPosition and onTouchEvent, and hideTask is the delayed hide that both setScroll and touch
 * down cancel. The host must be a PdfFragment.ScrollListener, because touch handling casts it to
 * reach the fragment's page number view.
 */
package app.pdf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.TypeUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalmevia.socrates.R;

public final class ScrollHandle extends RelativeLayout implements com.github.barteksc.pdfviewer.scroll.ScrollHandle {
    public Context context;
    /**
     * Declared as the interface but cast to PdfFragment.ScrollListener in onTouchEvent.
     */
    public HandleCallback host;
    public TextView pageNumberView;
    public Handler handler;
    /**
     * The constructor sets this to false, so the right or bottom drawables are used.
     */
    public boolean leftAligned;
    /**
     * Starts at 0. setPosition adds it to the handle's edge, and onTouchEvent divides it by the
     * handle's size to get the viewer offset.
     */
    public float scrollPosition;
    public PDFView pdfView;
    /**
     * The distance from the handle's leading edge to the finger at touch down, so the handle does
     * not jump under the finger.
     */
    public float touchOffset;
    public Runnable hideTask = new Runnable() {
        @Override
        public final void run() {
            // INVISIBLE rather than GONE keeps the handle's place in the viewer's layout.
            ScrollHandle.this.setVisibility(View.INVISIBLE);
        }
    };

    public ScrollHandle(Context context, PdfFragment.ScrollListener host) {
        super(context);
        this.scrollPosition = 0f;
        this.handler = new Handler();
        this.context = context;
        this.leftAligned = false;
        this.pageNumberView = new TextView(context);
        // The handle stays hidden until the viewer first calls setScroll.
        this.setVisibility(View.INVISIBLE);
        this.setTextColor(Color.WHITE);
        this.setTextSize(16);
        this.host = host;
    }

    public void setupLayout(PDFView pdfView) {
        Drawable drawable;
        int align;
        int rightMargin = 0;
        int bottomMargin = 0;
        int width;
        int height;
        // When pdfView.isSwipeVertical() is set, the handle is 65x40 dp and aligned left or right. Otherwise it is
        // 40x40 dp and aligned top or bottom.
        if (pdfView.isSwipeVertical()) {
            width = 65;
            height = 40;
            if (this.leftAligned) {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                drawable = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.default_scroll_handle_left);
            } else {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                drawable = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.default_scroll_handle_right);
            }
        } else {
            width = 40;
            height = 40;
            if (this.leftAligned) {
                align = RelativeLayout.ALIGN_PARENT_TOP;
                drawable = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.default_scroll_handle_top);
            } else {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                drawable = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.default_scroll_handle_bottom);
            }
        }

        this.setBackground(drawable);

        LayoutParams lp = new LayoutParams(TypeUtils.dpToPx(this.context, width), TypeUtils.dpToPx(this.context, height));
        lp.setMargins(pdfView.isSwipeVertical() ? 0 : 0, pdfView.isSwipeVertical() ? 0 : 0, rightMargin, bottomMargin);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvlp.addRule(CENTER_IN_PARENT, -1);
        // The page number text is centered inside the handle.
        this.addView(this.pageNumberView, tvlp);

        lp.addRule(align);
        // pdfView is stored only here, and setScroll, setPosition and onTouchEvent read it, so
        // setupLayout must run before them.
        pdfView.addView(ScrollHandle.this, lp);
        this.pdfView = pdfView;
    }

    public void setScroll(float position) {
        // While visible, any pending hide is cancelled so the handle stays up during scrolling.
        // The position is a fraction of the viewer's length: 0.5 on a 2000 px tall view gives
        // 1000.
        if (this.getVisibility() == View.VISIBLE) {
            this.handler.removeCallbacks(this.hideTask);
        } else {
            this.setVisibility(View.VISIBLE);
        }

        this.setPosition(this.pdfView.isSwipeVertical() ? (float) this.pdfView.getHeight() * position : (float) this.pdfView.getWidth() * position);
    }

    private void setPosition(float pos) {
        // Infinite or NaN targets are ignored, and the handle stays where it is.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) return;

        float pdfViewSize;
        float val;
        pdfViewSize = (float) (this.pdfView.isSwipeVertical() ? this.pdfView.getHeight() : this.pdfView.getWidth());

        // The target minus scrollPosition is clamped to between 0 and the viewer size minus 40 dp.
        // If 40 dp is 120 px on a 2000 px viewer, a target of 1950 with scrollPosition 0 becomes
        // 1880.
        val = pos - this.scrollPosition;
        if (val < 0) {
            val = 0;
        } else if (val > pdfViewSize - TypeUtils.dpToPx(context, 40)) {
            val = pdfViewSize - TypeUtils.dpToPx(context, 40);
        }

        if (this.pdfView.isSwipeVertical()) {
            setY(val);
        } else {
            setX(val);
        }

        float relVal;
        if (this.pdfView.isSwipeVertical()) {
            relVal = this.getY() + this.scrollPosition;
            // The handle's edge plus the old scrollPosition is scaled by handle size over viewer
            // size. A Y of 500 with old 0, viewer 2000 and handle 120 gives 30.
            this.scrollPosition = relVal / (float) this.pdfView.getHeight() * (float) this.getHeight();
        } else {
            relVal = this.getX() + this.scrollPosition;
            this.scrollPosition = relVal / (float) this.pdfView.getWidth() * (float) this.getWidth();
        }

        this.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without a pdfView, with no pages, or when documentFitsView() is true, touches go to the default
        // handling.
        boolean usable = this.pdfView != null && this.pdfView.getPageCount() > 0 && !this.pdfView.documentFitsView();

        if (!usable) return super.onTouchEvent(event);

        // Down cancels the pending hide, stops any fling and records touchOffset, then falls
        // through to repositioning. Move goes straight to repositioning.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                ((PdfFragment.ScrollListener) host).fragment.pageNumberView.setVisibility(View.VISIBLE);
                // stop any fling in progress
                this.pdfView.stopFling();
                this.handler.removeCallbacks(this.hideTask);
                float newScroll = this.pdfView.isSwipeVertical() ? event.getRawY() - this.getY(): event.getRawX() - this.getX();
                this.touchOffset = newScroll;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            // Release and cancel return before repositioning and let pdfView settle through performPageSnap().
            case MotionEvent.ACTION_UP:
                ((PdfFragment.ScrollListener) host).fragment.pageNumberView.setVisibility(View.GONE);
                this.pdfView.performPageSnap();
                return true;

            default:
                // Other actions go to the default handling without moving the handle.
                return super.onTouchEvent(event);
        }

        if (this.pdfView.isSwipeVertical()) {
            // The raw screen coordinate minus touchOffset plus scrollPosition becomes the new
            // target. The updated scrollPosition divided by the handle size is then passed to the
            // viewer as its offset.
            this.setPosition((float) event.getRawY() - this.touchOffset + this.scrollPosition);
            this.pdfView.setPositionOffset((float) this.scrollPosition / ((float) this.getHeight()), false);
        } else {
            this.setPosition((float) event.getRawX() - this.touchOffset + this.scrollPosition);
            this.pdfView.setPositionOffset((float) this.scrollPosition / ((float) this.getWidth()), false);
        }
        return true;
    }

    public void setPageNum(int pageNum) {
        String textToSet = String.valueOf(pageNum);
        // setText is skipped when the text is unchanged, so repeated page reports leave the view
        // alone.
        if (!this.pageNumberView.getText().equals(textToSet)) this.pageNumberView.setText(textToSet);
    }

    /**
     * Empty, and PdfFragment.ScrollListener is the implementation the touch code expects.
     */
    public interface HandleCallback {
    }

    public void setTextColor(int color) {
        this.pageNumberView.setTextColor(color);
    }

    public void setTextSize(int size) {
        // The size is in density-independent units, so 16 keeps the same physical size across
        // screens.
        this.pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** Removes the handle from the PDF view. */
    public void destroyLayout() {
        if (this.pdfView != null) this.pdfView.removeView(this);
    }

    public boolean shown() {
        // hide() and hideTask leave the handle INVISIBLE, and that counts as not shown.
        return this.getVisibility() == View.VISIBLE;
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.INVISIBLE);
    }

    /** Hides the handle one second from now (a later setScroll or touch cancels it). */
    public void hideDelayed() {
        // A later setScroll while the handle is visible, or a touch down, cancels every pending
        // copy of hideTask.
        this.handler.postDelayed(this.hideTask, 1000);
    }
}
