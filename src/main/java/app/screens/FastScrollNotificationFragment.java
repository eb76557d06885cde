/*
 * Concrete notification list that inflates its own layout and wires its views through the
 * AndroidAnnotations OnViewChangedNotifier. onCreate registers this fragment on a private
 * notifier, and onCreateView inflates rootView after the parent has built the layout manager.
 * onViewCreated then fires the notifier, which calls onViewChanged. That method finds views
 * through internalFindViewById, sets up swipe refresh and the list, builds the adapter from
 * loadNotifications and shows either the list or the empty view. onDestroyView nulls rootView and
 * the four inherited view fields.
 */
package app.screens;

import app.storage.ui.LabeledListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.zalmevia.socrates.R;

import eu.davidea.fastscroller.FastScroller;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;

import app.text.TypeUtils;

import app.ui.HeaderItem;
import app.ui.NotificationItem;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class FastScrollNotificationFragment extends NotificationListFragment
        implements OnViewChangedListener, HasViews {

    public View rootView;
    /**
     * Holds the listeners registered during onCreate and is notified in onViewCreated each time
     * the view is created.
     */
    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public FastScrollNotificationFragment() {
        new HashMap<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent call returns null but creates layoutManager, which onViewChanged later sets
        // on the RecyclerView.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = null;
        rootView = inflater.inflate(R.layout.fragment_notification_2, container, false);
        View result = rootView;

        return result;
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View root = rootView;
        // Returns null before the layout is inflated and after onDestroyView() clears rootView.
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews viewHolder) {
        // These lookups search under rootView, so each returns null if its id is missing from
        // fragment_notification_2.
        refreshLayout = viewHolder.internalFindViewById(R.id.notification_refresh);
        recyclerView = viewHolder.internalFindViewById(R.id.notification_list);
        fastScroller = viewHolder.internalFindViewById(R.id.fast_scroller);
        emptyView = viewHolder.internalFindViewById(R.id.empty_view);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        refreshLayout.setDistanceToTriggerSync(390);
        refreshLayout.setColorSchemeResources(
                R.color.accent_a_light, R.color.accent_a_dark,
                R.color.accent_b_light, R.color.accent_b_dark
        );
        // A swipe goes through RefreshListener, whose callback chain reloads the list and stops
        // the spinner.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        ArrayList<NotificationItem> notificationItems = loadNotifications();
        // The adapter gets its own copy of the loaded list, and the original is kept to choose
        // visibility below.
        adapter = new LabeledListAdapter(new ArrayList<>(notificationItems));
        adapter.setAutoCollapseOnExpand(false);
        adapter.setAnimationOnForwardScrolling(true);
        adapter.setAnimationOnReverseScrolling(true);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        adapter.setAnimationInterpolator(interpolator);
        // A scrollable header moves with the items instead of staying pinned.
        adapter.addScrollableHeader(new HeaderItem());
        adapter.setAutoScrollOnExpand(true);

        fastScroller.setBubbleAndHandleColor(
                ContextCompat.getColor(getContext(),
                        R.color.divider));
        fastScroller.setViewsToUse(
                R.layout.library_fast_scroller_layout,
                R.id.fast_scroller_bubble,
                R.id.fast_scroller_handle);
        // The adapter must be attached to the RecyclerView before setFastScroller below, which
        // needs that RecyclerView.
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // attach the fast scroller to the adapter's RecyclerView. It throws when the adapter has no
        // RecyclerView yet or the FastScroller is null. The library layout and ids it sets replace
        // the app ones given to fastScroller.setViewsToUse() above.
        adapter.setFastScroller(fastScroller);

        // This visibility choice matches refreshView(), which onResume runs again right
        // afterwards.
        if (notificationItems.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so swapping in
        // lifecycleHelper first makes this fragment register there. The previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        refreshLayout = null;
        recyclerView = null;
        fastScroller = null;
        emptyView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The views exist by now, so onViewChanged can find them under rootView.
        lifecycleHelper.notifyViewChanged(this);
    }

}
