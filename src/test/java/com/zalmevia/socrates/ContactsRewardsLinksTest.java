/*
 * Covers the contacts, rewards and web-link screens after SignedInUser.loginAndSync: each test
 * builds the activity, checks the rows the sync stored, then taps one and checks the intent that
 * was started or the alert that was shown. rows flattens the contact adapter into section letters
 * and contact names, and find walks a view tree depth-first for a view of a given type carrying a
 * given text. Started activities are read from the Robolectric shadow instead of being launched,
 * and alerts are found by the "fragment_alertdialog" tag and read through their "title" argument.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.socrates.realm.models.WebLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.db.SearchItem;
import app.menu.TaggedValue;
import app.storage.ui.ContactListAdapter;
import app.ui.ContactView;

/** J14 contacts, J15 rewards, J16 web links: the lists the server sent, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRewardsLinksTest extends AppTest {

    /**
     * Rows marked enabled hold a String value, the section letter; the others hold a SearchItem
     * whose text is the contact's name, giving lists such as "A", "Anna Berg".
     */
    private static List<String> rows(ContactListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (TaggedValue row : adapter.visibleRows) {
            out.add(row.enabled ? (String) row.value : ((SearchItem) row.value).text);
        }
        return out;
    }

    /**
     * Matches the root if it is of the type and either no text is given, its toString contains the
     * text, a TextView shows exactly the text, or a ContactView's contact has that name; otherwise
     * it searches the children in order, returns the first hit, and returns null when none
     * matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root.toString().contains(text)
                || (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
                || (root instanceof ContactView && text.equals(((ContactView) root).contact.getName())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void contactsAreSortedBySearchableAndATapOffersAnEmail() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        ContactsActivity_ activity = Robolectric.buildActivity(ContactsActivity_.class).setup().get();
        ContactListAdapter adapter = activity.contactList.contactAdapter;
        // Each letter row comes just before the contacts filed under it, in name order.
        assertEquals(List.of("A", "Anna Berg", "D", "Dr Jane Smith", "S", "Support desk"), rows(adapter));

        assertTrue(SignedInUser.waitLong(() -> activity.searchView != null));
        // The upper-case query still matches "Support desk", and the filtered list keeps that
        // contact's letter row.
        activity.searchView.setQuery("DESK", true);
        assertTrue(SignedInUser.waitLong(() -> rows(adapter).equals(List.of("S", "Support desk"))));

        RecyclerView list = activity.contactList.recyclerView;
        // The list gets its child views only after layout, so the contact's view is awaited before
        // it is clicked.
        assertTrue(SignedInUser.waitLong(() -> find(list, ContactView.class, "Support desk") != null));
        find(list, ContactView.class, "Support desk").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View sheetView = sheet.getWindow().getDecorView();
        assertTrue(SignedInUser.waitLong(() -> find(sheetView, TextView.class, "Email") != null));
        ((View) find(sheetView, TextView.class, "Email").getParent()).performClick();
        SignedInUser.waitLong(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Email opens through a chooser wrapping an ACTION_SEND whose first EXTRA_EMAIL recipient
        // is the contact's address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@demo.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aRewardOpensItsDetailScreen() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        RewardsActivity_ activity = Robolectric.buildActivity(RewardsActivity_.class).setup().get();
        ListView list = ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment)).getListView();
        // Three rewards are listed; item 0 opens its detail screen, and item 1 is the locked one.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("com.zalmevia.socrates.reward_id"));
        RewardDetailActivity_ shown = Robolectric.buildActivity(RewardDetailActivity_.class, detail).setup().get();
        assertEquals("First check-in", shown.titleView.getText().toString());

        // a locked reward only tells it is locked
        shadowOf(list).performItemClick(1);
        assertTrue(SignedInUser.waitLong(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null));
        assertEquals(activity.getString(R.string.locked_reward), ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_alertdialog")).getArguments().getCharSequence("title"));
        // The locked reward starts no activity; it only shows the alert.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWebLinkOfTheMenusGroupOpensTheBrowser() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        // The screen name and the resource group id list limit the screen to group "1", which
        // holds two links.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLinkActivity_.class)
                .putExtra("com.zalmevia.socrates.screen_name", "Useful links")
                .putStringArrayListExtra("com.zalmevia.socrates.resource_group_ids", new ArrayList<>(List.of("1")));
        WebLinkActivity_ activity = Robolectric.buildActivity(WebLinkActivity_.class, intent).setup().get();
        ListView list = ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment)).getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityNew.class.getName(), browser.getComponent().getClassName());
        // The link at position 1 opens WebActivityNew with the server's base URL followed by the
        // page path.
        assertEquals(TestEnv.server().baseUrl() + "/pages/sleep.html", browser.getStringExtra("com.zalmevia.socrates.url"));
    }

    /**
     * Builds an unsaved WebLink with only a title and a URL, for calling onWebLinkSelected
     * directly.
     */
    private static WebLink link(String url) {
        WebLink link = new WebLink();
        link.setTitle("Link");
        link.setUrl(url);
        return link;
    }

    @Test
    public void webLinkRulesSchemeAppLinksAndInvalidUrls() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        WebLinkActivity_ activity = Robolectric.buildActivity(WebLinkActivity_.class).setup().get();

        activity.onWebLinkSelected(link("www.example.org/clinic"));
        assertEquals("http://www.example.org/clinic",
                shadowOf(activity).getNextStartedActivity().getStringExtra("com.zalmevia.socrates.url"));

        SignedInUser.installApp("org.example.partner");
        activity.onWebLinkSelected(link("app://org.example.partner"));
        assertEquals("org.example.partner", shadowOf(activity).getNextStartedActivity().getPackage());

        // A URL with a space is refused: the invalid-URL alert shows and no activity is started.
        activity.onWebLinkSelected(link("http://not a url"));
        SignedInUser.waitLong(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.app_dialog_title_invalid_url), alert.getArguments().getCharSequence("title"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
