/*
 * Supplies spinner rows for help options from a list of option names. Both view methods open a
 * realm through RealmUtil, find the HelpOption by name and show its name in a TitledView. They
 * reuse a recycled view when one is passed and differ only in the title color resource.
 */
package app.storage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.ui.TitledTextView;
import app.ui.TitledView;

import com.zalmevia.socrates.realm.models.HelpOption;

import io.realm.Realm;

import java.util.ArrayList;

import app.db.RealmUtil;
import androidx.core.content.ContextCompat;
import android.content.Context;

public final class HelpOptionAdapter extends ArrayAdapter<String> {
    public HelpOptionAdapter(Context context, ArrayList items) {
        // The list holds option names; getItem returns them and the lookups use them as keys.
        super(context, 2131558668, items);

    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        String name2 = (String)getItem(i);
        RealmUtil util = RealmUtil.getInstance();
        Context context = getContext();
        Realm realm = util.openRealm(context);
        HelpOption option
                = RealmUtil.getInstance().findHelpOption(realm, name2);
        // A recycled view only has its title replaced; otherwise a new TitledTextView is created
        // with the name.
        if (view != null) {
            ((TitledView)view).setTitleView(option.getName());
        } else {
            view = TitledTextView.create(getContext(), option.getName());
        }
        ((TitledView)view).setTitleColor(ContextCompat.getColor(getContext(), 2131099816));
        return view;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        String name2 = getItem(i);
        RealmUtil util = RealmUtil.getInstance();
        Context context = getContext();
        Realm realm = util.openRealm(context);
        // getView repeats the lookup for the closed spinner row, and only the color resource
        // differs from the drop-down row.
        HelpOption option = RealmUtil.getInstance().findHelpOption(realm, name2);
        if (view == null) {
            view = TitledTextView.create(getContext(), option.getName());
        } else {
            ((TitledView)view).setTitleView(option.getName());
        }
        ((TitledView)view).setTitleColor(ContextCompat.getColor(getContext(), 2131099815));
        return view;
    }
}
