/*
 * ArrayAdapter over a list of Reward objects: it creates a RewardMenuItemView for a new row and
 * rebinds a recycled RewardView to the reward at that position.
 */
package app.storage.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.ui.RewardMenuItemView;
import app.ui.RewardView;

import com.zalmevia.socrates.realm.models.Reward;

import io.realm.RealmList;

public final class RewardAdapter extends ArrayAdapter<Reward> {

    public RewardAdapter(FragmentActivity context, RealmList rewards) {
        super(context, android.R.layout.simple_list_item_1, rewards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Reward r = getItem(position);
        if (convertView == null) {
            RewardMenuItemView itemView = new RewardMenuItemView(getContext(), r);
            // Called by hand because the view is built in code rather than inflated.
            itemView.onFinishInflate();
            convertView = itemView;
        } else {
            // Recycled rows are cast to RewardView, so every row this adapter hands out must be
            // one.
            RewardView rv = ((RewardView) convertView);
            rv.reward = r;
            rv.bindReward();
        }
        return convertView;
    }
}
