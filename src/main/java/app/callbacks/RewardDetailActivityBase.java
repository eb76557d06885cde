/*
 * Base home-style activity that reports its create, start and stop lifecycle steps to AppUtils. It
 * also reacts to a reward picked in a RewardListFragment: a locked reward gets an alert, and an
 * unlocked one opens RewardDetailActivity_ with the reward id.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ui2.DialogHelper;
import app.screens.RewardListFragment;
import app.helpers.AppUtils;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.RewardDetailActivity_;
import com.zalmevia.socrates.realm.models.Reward;

public class RewardDetailActivityBase extends HomeActivity
        implements RewardListFragment.RewardSelectedListener {

    public Toolbar toolbar;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.onActivityCreated(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.onActivityStopped(this);
    }

    @Override
    public final void onRewardSelected(Reward reward) {
        String label = reward.getTitle();
        // The logged label is the title alone for an unlocked reward, and the title followed by
        // the unlocked string when isLocked() is true.
        AppUtils.logEvent(this, "Reward - View", reward.isLocked() ? label + getResources().getString(R.string.unlocked) : label);
        if (reward.isLocked()) {
            DialogHelper.showAlertWithButton(this, 302, getResources().getString(R.string.locked_reward), getResources().getString(R.string.not_unlocked), getResources().getString(R.string.action_ok));
        } else {
            Intent intent = new Intent(this, RewardDetailActivity_.class);
            // The reward id travels under com.zalmevia.socrates.reward_id, the same key
            // RewardViewActivity reads back.
            intent.putExtra("com.zalmevia.socrates.reward_id", reward.getId());

            startActivity(intent);
        }
    }
}
