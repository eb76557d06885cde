/*
 * Base notification list, extended by FastScrollNotificationFragment, that reads a status filter
 * and a type filter from its arguments and turns matching stored notifications into list items.
 * onCreateView here only creates the layout manager and returns null; the subclass fills the view
 * fields and the adapter. loadNotifications opens a Realm, takes one list per filter, intersects
 * them and wraps each result. refreshView reloads, toggles the empty view and passes a copy to the
 * adapter. onResume and handler messages 1 and 2 call refreshView, so the subclass views must
 * already exist.
 */
package app.screens;

import app.storage.ui.LabeledListAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.Notification;

import app.db.RealmUtil;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Locale;

import app.text.TypeUtils;

import app.notification.NotificationWrapper;

import app.ui.NotificationAdapter;
import app.ui.NotificationItem;

public class NotificationListFragment extends BaseFragment {

    public AutoResizeTextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public FastScroller fastScroller;
    public RecyclerView recyclerView;

    /**
     * Created in onCreateView, and the subclass hands it to the RecyclerView.
     */
    public SmoothScrollLinearLayoutManager layoutManager;

    /**
     * Stays null until the subclass builds it, and refreshView skips the data update while it is
     * null.
     */
    public LabeledListAdapter adapter;
    /**
     * These defaults match the fallbacks read from the arguments in onCreate(): status 1 and type 101.
     */
    public int filterStatus = 1;
    public int filterType = 101;

    // Messages 1 and 2 reload the list and stop the refresh indicator; 1 does so twice
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    refreshView();
                    refreshLayout.setRefreshing(false);
                    // falls through
                case 2:
                    refreshView();
                    refreshLayout.setRefreshing(false);
                    return true;
                // Message 3 is consumed with no action. Any other value returns false, so it goes
                // on to Handler.handleMessage.
                case 3:
                    return true;
                default:
                    return false;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments().getInt("page", 0);
        getArguments().getInt("flter", 1);

        // getArguments() must be non-null here; newInstance always sets both filter keys.
        filterType = getArguments().getInt("filter_type", 101);
        filterStatus = getArguments().getInt("filter_status", 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining keeps this instance, its filters and its adapter across configuration changes
        // instead of recreating them.
        setRetainInstance(true);

        Context context = inflater.getContext();

        TypeUtils.logLevel = 10;

        layoutManager = new SmoothScrollLinearLayoutManager(context);
        // Returning null leaves inflation to the subclass, whose onCreateView calls this first to
        // get layoutManager.
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while the screen was hidden show up.
        refreshView();
    }

    public final ArrayList<NotificationItem> loadNotifications() {
        // notifications stays empty unless both filter lists below end up non-null.
        RealmList<Notification> notifications = new RealmList<>();
        RealmList<Notification> status = new RealmList<>();
        RealmList<Notification> types = new RealmList<>();

        Realm realm = RealmUtil.getInstance().openRealm(getContext());

        // Any filterStatus other than 1 to 3 leaves status an empty list, so the intersection and
        // the result are empty.
        switch (filterStatus){
            case 1:
                status = RealmUtil.getInstance().getNotifications(realm);
                break;
            case 2:
                status = RealmUtil.getInstance().getActiveNotifications(realm);
                break;
            case 3:
                RealmUtil.getInstance();
                // Queried directly and sorted with the newest received first.
                RealmResults<Notification> realmResults = realm.where(Notification.class).
                        equalTo("status", 3).findAll().sort("received", Sort.DESCENDING);
                status = new RealmList<>();
                status.addAll(realmResults);
                // No matches for status 3 turns status to null, which skips the intersection and
                // returns an empty list.
                if (status.size() <= 0) {
                    status = null;
                }
                break;
        }

        switch (filterType) {
            case 101:
                types = RealmUtil.getInstance().getNotifications(realm);
                break;
            case 102:
                types = RealmUtil.getInstance().getNotificationsByType(realm, "checkin");
                break;
            case 103:
                types = RealmUtil.getInstance().getNotificationsByType(realm, "event");
                break;
            case 104:
                types = RealmUtil.getInstance().getNotificationsByType(realm, "form");
                break;
            case 105:
                types = RealmUtil.getInstance().getNotificationsByType(realm, "general");
                break;
            case 106:
                RealmUtil.getInstance();
                RealmResults<Notification> realmResults = realm.where(Notification.class).
                        equalTo("system", true).findAll().sort("received", Sort.DESCENDING);
                types = new RealmList<>();
                types.addAll(realmResults);
                if (types.size() <= 0) {
                    types = null;
                }
                break;
            // An unknown filterType leaves types an empty list, so no notification passes.
            default:
                break;
        }

        if (status!=null && types!=null) {
            // retainAll keeps status's order and drops entries that types lacks. For example, with
            // status 1 and type 101 both lists come from getNotifications, so the intersection
            // keeps that list.
            status.retainAll(types);
            notifications = status;
        }

        ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        for (Notification notification: notifications) {
            NotificationWrapper notificationWrapper = new NotificationWrapper();
            notificationWrapper.message = notification.getMessage();
            notificationWrapper.rawParams = notification.getParams();
            notificationWrapper.syncRequired = notification.isSyncRequired();
            notificationWrapper.type = notification.getType();
            notificationWrapper.status = notification.getStatus();
            notificationWrapper.notificationId = notification.getId();
            notificationWrapper.modified = notification.isModified();
            notificationWrapper.system = notification.isSystem();

            // Dates are copied only when present; otherwise the wrapper fields keep their
            // defaults.
            if (notification.hasReceived()) {
                notificationWrapper.received = notification.getReceived();
            }
            if (notification.hasRead()) {
                notificationWrapper.read = notification.getRead();
            }
            if (notification.hasSent()) {
                notificationWrapper.sent = notification.getSent();
            }

            NotificationItem notificationItem = new NotificationItem(notificationWrapper);
            NotificationAdapter notificationAdapter = new NotificationAdapter(notificationWrapper, notificationItem);
            // An invalid wrapper still yields a list item, just without the NotificationAdapter
            // child.
            if (notificationWrapper.isValid(getContext())) {
                if (notificationItem.items == null) {
                    notificationItem.items = new ArrayList<>();
                }
                notificationItem.items.add(notificationAdapter);
            }

            // System notifications go to the top
            if (notification.isSystem()) {
                // Inserting at index 0 reverses the order of system items. If the loop meets
                // system items A then B, the list becomes [B, A, ...].
                notificationItems.add(0, notificationItem);
            } else {
                notificationItems.add(notificationItem);
            }
        }
        // Closed only after the loop, which reads the stored notifications.
        realm.close();
        return notificationItems;
    }

    public final void refreshView() {
        ArrayList<NotificationItem> notifications = loadNotifications();
        // emptyView and recyclerView must already be set by the subclass, since both onResume and
        // the handler come here.
        if (notifications.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        getContext();
        String.format(Locale.UK,
                "Updating %d items", notifications.size());
        // Until the subclass builds adapter, only visibility changes.
        if (adapter != null) {
            ArrayList<NotificationItem> items = new ArrayList<>(notifications);
            adapter.updateDataSet(items);
        }

    }

    public static FastScrollNotificationFragment newInstance(int page, int statusFilter) {
        // Always returns the fast-scroll subclass, and filter_type is fixed at 101, so callers
        // choose only the page and the status filter.
        FastScrollNotificationFragment fastFragment = new FastScrollNotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("filter_status", statusFilter);
        bundle.putInt("filter_type", 101); // 101 == all
        fastFragment.setArguments(bundle);
        return fastFragment;
    }

}
