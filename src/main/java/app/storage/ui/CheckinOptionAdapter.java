/*
 * Supplies spinner rows for checkin options from a list of option names. getView and
 * getDropDownView both open a realm through RealmUtil, look up the CheckinOption by name and show
 * its name in a TitledView. They reuse a recycled view when one is given and differ only in the
 * title color resource.
 */
package app.storage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.ui.TitledTextView;
import app.ui.TitledView;

import com.zalmevia.socrates.realm.models.CheckinOption;

import io.realm.Realm;

import java.util.ArrayList;

import app.db.RealmUtil;
import androidx.core.content.ContextCompat;
import android.content.Context;

public final class CheckinOptionAdapter extends ArrayAdapter<String> {

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        String name2 = getItem(i);
        RealmUtil util = RealmUtil.getInstance();
        Context context = getContext();
        Realm realm = util.openRealm(context);
        // Each name in the list must match a stored option, because getName is called on the
        // lookup result.
        CheckinOption option = RealmUtil.getInstance().findCheckinOption(realm, name2);
        // A recycled view only gets its title replaced; a new TitledTextView is created only when
        // there is nothing to reuse.
        if (view == null) {
            view = TitledTextView.create(getContext(), option.getName());
        } else {
            ((TitledView) view).setTitleView(option.getName());
        }
        ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), 2131099816));
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        String name2=getItem(i);
        RealmUtil util = RealmUtil.getInstance();
        Context context = getContext();
        Realm realm = util.openRealm(context);
        CheckinOption option = RealmUtil.getInstance().findCheckinOption(realm, name2);
        if (view == null) {
            view = TitledTextView.create(getContext(), option.getName());
        } else {
            ((TitledView) view).setTitleView(option.getName());
        }
        ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), 2131099815));
        return view;
    }

    /**
     * The list holds option names, which getItem returns and the lookups use as keys.
     */
    public CheckinOptionAdapter(Context context, ArrayList items) {
        super(context, 2131558668, items);

    }
}
