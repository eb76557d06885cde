/*
 * Base for background Realm work: an AsyncTask with no input that produces a RealmObject.
 */
package download.realm;

import android.os.AsyncTask;

import io.realm.RealmObject;

public abstract class RealmTask extends AsyncTask<Void, Void, RealmObject> {
    public RealmTask() {
    }
}
