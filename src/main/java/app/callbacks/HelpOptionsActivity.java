/*
 * Help request screen. On creation it opens a Realm, reads every stored help option and builds the
 * spinner adapter from their ids; HelpOptionsCallback later refills that adapter from the server.
 * The public fields are shared with the help callbacks. submitted, set by HelpUpdateCallback,
 * decides whether dismissing the result dialog closes the screen.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.db.RealmUtil;
import app.storage.ui.HelpOptionAdapter;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.HelpOption;
import app.helpers.AppUtils;
import androidx.appcompat.view.ContextThemeWrapper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HelpOptionsActivity extends HomeActivity
        implements DialogInterface.OnDismissListener
{
    public ImageView headerImage;
    public Toolbar toolbar;
    public Spinner optionSpinner;
    public TextView statusText;
    public EditText subjectEdit;
    public EditText messageEdit;

    public HelpOptionAdapter optionsAdapter;

    /**
     * Starts false; only a successful or queued submission sets it, so after a failure the screen
     * stays open when the dialog closes.
     */
    public boolean submitted = false;

    public Realm realm4;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Open the Realm for reading/writing
        realm4 = RealmUtil.getInstance().openRealm(this);

        // Fetch list of options from realm
        RealmResults<HelpOption> results = realm4.where(
                HelpOption.class).findAll();
        RealmList<HelpOption> options = new RealmList<>();
        options.addAll(results);

        // An empty query result ends up as a new empty list, so the adapter starts with no
        // entries.
        if(options.size() <= 0)
            options = null;

        // Populate options adapter
        if(options == null)
            options = new RealmList<>();
        ArrayList<String> optionsList = new ArrayList<>();
        for(HelpOption option : options)
            optionsList.add(option.getId());
        // The adapter gets the SocratesSpinner style through a themed context wrapper rather than
        // the activity's own theme.
        optionsAdapter = new HelpOptionAdapter(
                new ContextThemeWrapper(this, R.style.SocratesSpinner),
                optionsList);

        AppUtils.onActivityCreated(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AppUtils.onActivityStarted(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        AppUtils.onActivityStopped(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Finish this activity once the help request was submitted or queued
        if(submitted)
            finish();
    }
}
