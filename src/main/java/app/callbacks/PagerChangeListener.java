package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import app.screens.NotificationListFragment;

import com.zalmevia.socrates.MainActivity;

/**
 * Two of the callbacks reapply the activity's selected filter to the notification fragment and
 * refresh it. Nothing happens while that fragment does not exist yet.
 */
public final class PagerChangeListener implements ViewPager.i_2 {

    public final MainActivity owner;

    public PagerChangeListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a(float f, int i) {

    }

    @Override
    public final void b(int position) {
        MainActivity owner = this.owner;

        NotificationListFragment fragment =
                owner.pagerAdapter.notificationFragment;

        if (fragment != null) {
            fragment.filterType = owner.selectedFilter;
            fragment.refreshView();
        }
    }

    @Override
    public final void c(int state) {
        MainActivity owner = this.owner;

        NotificationListFragment fragment =
                owner.pagerAdapter.notificationFragment;

        if (fragment != null) {
            fragment.filterType = owner.selectedFilter;
            fragment.refreshView();
        }
    }
}
