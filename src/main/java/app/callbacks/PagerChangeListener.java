/*
 * Keeps MainActivity's notification list in step with its pager. Page selection and each scroll
 * state change copy the activity's selectedFilter into the list fragment and refresh it; scroll
 * progress is ignored.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import app.screens.NotificationListFragment;

import com.zalmevia.socrates.MainActivity;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity owner;

    public PagerChangeListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int position, float f, int i) {

    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity owner = this.owner;

        NotificationListFragment fragment =
                owner.pagerAdapter.listFragment;

        // The fragment may not exist yet, and then nothing happens.
        if (fragment != null) {
            // The filter is copied before refreshView so the refresh uses the current selection.
            fragment.filterType = owner.selectedFilter;
            fragment.refreshView();
        }
    }

    /**
     * Runs on every state change, such as dragging, settling and idle, so one swipe can refresh
     * the list several times.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        MainActivity owner = this.owner;

        NotificationListFragment fragment =
                owner.pagerAdapter.listFragment;

        if (fragment != null) {
            fragment.filterType = owner.selectedFilter;
            fragment.refreshView();
        }
    }
}
