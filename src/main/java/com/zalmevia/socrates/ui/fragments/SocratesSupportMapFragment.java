/*
 * Lays a transparent overlay over the map fragment's view that reports touch down and up events to
 * touchListener while leaving the map's own gestures working. onCreateView adds the overlay on top
 * of the map, and the inner layout's dispatchTouchEvent makes the call before dispatching the
 * event as usual.
 */
package com.zalmevia.socrates.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

import app.audio.player.MultiCallback;

import androidx.core.content.ContextCompat;

public class SocratesSupportMapFragment extends SupportMapFragment {

    /**
     * Must be set, to an object that is also a MultiCallback, before touches reach the overlay,
     * because it is cast and called on each down and up event.
     */
    public TouchListener touchListener;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);
        // Transparent overlay above the map that reports touches to the listener
        View frameLayout = new TouchInterceptLayout(getActivity());
        // Added below as the last child with match-parent size, so it covers the whole map and is
        // offered touches before the map.
        frameLayout.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), android.R.color.transparent));
        ((ViewGroup)layout).addView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }


    public final class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(FragmentActivity context) {
            super(context);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // getAction() keeps pointer index bits, so secondary-pointer events fall through to
            // default.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((MultiCallback) touchListener).disallowTouchIntercept();
                    break;
                case MotionEvent.ACTION_UP:
                    ((MultiCallback) touchListener).disallowTouchIntercept();
                    break;
                default:
                    break;
            }
            // The overlay has no children and is not clickable, so this returns false on a down
            // event and the parent passes the touch on to the map view beneath.
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Declares no methods; callers are reached through the MultiCallback cast.
     */
    public interface TouchListener {
    }
}
