/*
 * Holds a HomeActivity2 reference as an ItemAdapter item listener and declares no methods of its
 * own.
 */
package app.callbacks;

import app.ui.ItemAdapter;

import com.zalmevia.socrates.HomeActivity2;

public final class ActionHolder implements ItemAdapter.ItemListener {

    public final HomeActivity2 target;

    public ActionHolder(HomeActivity2 target) {
        this.target = target;
    }
}
