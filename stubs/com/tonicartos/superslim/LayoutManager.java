/*
 * The section id, first position and header flag stored on each row's params are never read by
 * this layout. In SuperSLiM they decide how rows are grouped into sections and how headers are
 * placed.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SuperSLiM's sectioned LayoutManager (com.tonicartos:superslim, not served by the
 * registry). Lays rows out as a plain vertical list; the per-row section parameters are kept on
 * the layout params so adapters can set them as with the real library.
 */
public class LayoutManager extends LinearLayoutManager {

    /** Section manager id of the linear section layout. */
    public static final int SECTION_MANAGER_LINEAR = 0x01;

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    /**
     * Row layout params carrying the section manager id and the adapter position of the row's
     * section header.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public boolean isHeader;
        private int sectionManager = SECTION_MANAGER_LINEAR;
        private int firstPosition = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, android.util.AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Copies (or reuses) the given params as section layout params. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            return new LayoutParams(other);
        }

        public void setSlm(int id) {
            this.sectionManager = id;
        }

        public int getSlm() {
            return sectionManager;
        }

        public void setFirstPosition(int position) {
            this.firstPosition = position;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
