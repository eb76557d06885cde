/*
 * A Realm transaction that stamps a resume position and a last-access time onto stored DocItem
 * rows. The values are captured at construction and applied in execute. Every DocItem whose id
 * equals docId gets both values, and nothing is created when no row matches.
 */
package app.callbacks;

import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.Realm;
import io.realm.RealmResults;

public final class DocItemUpdateTransaction implements Realm.Transaction {

    public final String docId;
    public final int fileResumePos;
    public final long timeLastAccessed;

    public DocItemUpdateTransaction(String docId, int fileResumePos, long timeLastAccessed) {
        this.docId = docId;
        this.fileResumePos = fileResumePos;
        this.timeLastAccessed = timeLastAccessed;
    }

    @Override
    public final void execute(Realm realm) {
        RealmResults<DocItem> rs = realm.where(DocItem.class).equalTo("id", docId).findAll();
        for (DocItem item : rs) {
            item.setFileResumePos(fileResumePos);
            item.setTimeLastAccessed(timeLastAccessed);
        }
    }
}
