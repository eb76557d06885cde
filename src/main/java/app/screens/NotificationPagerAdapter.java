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
}
