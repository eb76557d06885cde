package app.screens;

public final class NotificationPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Three tab titles in fixed order: All, Unread, Read.
     */
    public String[] tabTitles = new String[] { "All", "Unread", "Read" };
    public NotificationListFragment listFragment;

    public NotificationPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    /**
     * One list per tab; the tab index picks the status filter: 1 all, 2 unread, 3 read.
     */
    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return NotificationListFragment.newInstance(position, position + 1);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * listFragment follows the page on screen, so the activity's filter changes reach the list the
     * user sees.
     */
    @Override
    public void setPrimaryItem(android.view.ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof NotificationListFragment) {
            listFragment = (NotificationListFragment) object;
        }
    }
}
