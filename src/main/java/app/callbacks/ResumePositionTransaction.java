/*
 * Realm transaction that stores a resume position and a last-access timestamp on every DocItem
 * whose id equals docId.
 */
package app.callbacks;

import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.Realm;
import io.realm.RealmResults;

public final class ResumePositionTransaction implements Realm.Transaction {
    public final String docId;
    public final int resumePosition;
    public final long timestamp;

    public ResumePositionTransaction(String docId, int resumePosition, long timestamp) {
        this.docId = docId;
        this.resumePosition = resumePosition;
        this.timestamp = timestamp;
    }

    @Override
    public final void execute(Realm realm) {
        // findAll() returns every matching row, so each row sharing the id gets updated, and an
        // unknown id changes nothing.
        RealmResults<DocItem> docs = realm.where(DocItem.class).equalTo("id", docId).findAll();
        for (DocItem item : docs) {
            item.setFileResumePos(resumePosition);
            item.setTimeLastAccessed(timestamp);
        }
    }
}
