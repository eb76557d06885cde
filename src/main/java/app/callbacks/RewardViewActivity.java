/*
 * Home-style activity that shows one reward. onCreate opens a Realm that lives as long as the
 * activity and looks up the reward whose id came in the com.zalmevia.socrates.reward_id extra.
 * onDestroy closes that Realm. Lifecycle steps are reported to AppUtils, as in
 * RewardDetailActivityBase.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.ui.views.TypefacedTextView;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.realm.models.Reward;

import app.db.RealmUtil;
import io.realm.Realm;
import app.helpers.AppUtils;

public class RewardViewActivity extends HomeActivity {
    public Toolbar toolbar;
    public Reward reward;
    public TypefacedTextView titleView;
    public TypefacedTextView descriptionView;
    public ImageView imageView;
    public Realm realm6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm6 = RealmUtil.getInstance().openRealm(this);

        Intent intent = getIntent();
        // reward stays null when the intent or the extra is missing.
        if (intent != null && intent.hasExtra("com.zalmevia.socrates.reward_id")) {
            String id = intent.getStringExtra("com.zalmevia.socrates.reward_id");
            reward = RealmUtil.getInstance().findReward(realm6, id);
        }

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
    public void onDestroy() {
        // Closed before super.onDestroy(). The reward object belongs to this Realm and cannot be
        // read after the Realm closes.
        realm6.close();
        super.onDestroy();
    }
}
