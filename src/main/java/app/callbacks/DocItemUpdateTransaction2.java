/*
 * Realm transaction that sets the resume position and last-access time on every DocItem whose id
 * equals the given id; if no item matches, nothing changes. Realm calls execute with the realm
 * that the changes are written to.
 */
package app.callbacks;

import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.Realm;

public final class DocItemUpdateTransaction2 implements Realm.Transaction {

    public final String id;
    public final long timeLastAccessed;
    public final int position;

    /**
     * The constructor takes position before the timestamp, which is not the order of the fields.
     */
    public DocItemUpdateTransaction2(String id, int position, long timeLastAccessed) {
        this.id = id;
        this.position = position;
        this.timeLastAccessed = timeLastAccessed;
    }

    @Override
    public final void execute(Realm realm) {
        for (DocItem item : realm
                .where(DocItem.class)
                .equalTo("id", this.id)
                .findAll()) {
            item.setFileResumePos(this.position);
            item.setTimeLastAccessed(this.timeLastAccessed);
        }
    }
}
