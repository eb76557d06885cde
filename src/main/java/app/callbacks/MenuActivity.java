/*
 * Home-screen activity that routes items picked in the document list fragment and ties shared
 * listener setup to its lifecycle. Listeners are registered in onStart and unregistered in onStop,
 * so they are active only while the screen is visible. onCreate runs the shared activity
 * initialisation after the parent's setup.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.DeleteAccountActivity;
import com.zalmevia.socrates.HomeActivity;

import app.model2.ItemAction;
import app.screens.DocListFragment;
import app.menu.DeleteAccountMenuItem;
import app.helpers.AppUtils;

public class MenuActivity extends HomeActivity implements DocListFragment.ItemSelectedListener {

    public ImageView logoView;
    public Toolbar toolbar;

    @Override
    public final void onItemSelected(DeleteAccountMenuItem item) {
        // The item's numeric type is mapped to an action through ItemAction.byCode. Only Delete is
        // handled, by opening the account deletion screen; every other action leaves the screen
        // unchanged.
        switch (ItemAction.byCode.get(item.type)) {
            case Delete:
                startActivity(new Intent(this, DeleteAccountActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.registerListeners(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.unregisterListeners(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
