package app.screens;

public final class NotificationPagerAdapter extends androidx.fragment.app.g0_2 {

    /**
     * Three tab titles in fixed order: All, Unread, Read.
     */
    public String[] tabTitles = new String[] { "All", "Unread", "Read" };
    public NotificationListFragment listFragment;

    public NotificationPagerAdapter(androidx.fragment.app.c0_2 supportFragmentManager) {
        super(supportFragmentManager);
    }
}
