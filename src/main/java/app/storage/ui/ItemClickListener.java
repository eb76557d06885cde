/*
 * Handles clicks in two modes fixed by the constructor. Kind 0 passes a calendar event to
 * ItemActionListener.onItemClick. Kind 1 opens DocsActivity_ for a StorageEntry, putting its docId
 * and a display name in the intent and starting it for a result. The display name is the custom
 * name when set, otherwise the file name.
 */
package app.storage.ui;

import android.content.Intent;
import android.view.View;

import app.menu.ItemActionListener;

import com.zalmevia.socrates.DocsActivity_;
import com.zalmevia.socrates.realm.models.CalendarEvent;

import storage.StorageEntry;

/**
 * Click listener for calendar events and for document entries.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object receiver;
    public final Object payload;
    /**
     * 0 for the calendar-event constructor and 1 for the document-entry one; onClick treats any
     * value other than 1 as an event.
     */
    public final int kind;

    public ItemClickListener(int i, CalendarEvent event, ItemActionListener<CalendarEvent> listener) {
        this.kind=0;
        this.receiver=listener;
        this.payload=event;
    }

    public ItemClickListener(DocItemListAdapter.Callback callback, StorageEntry entry, int i) {
        this.kind=1;
        this.receiver=callback;
        this.payload=entry;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                DocItemListAdapter.Callback callback = (DocItemListAdapter.Callback) receiver;
                StorageEntry entry = (StorageEntry) payload;
                int unset = DocItemListAdapter.DocItemViewHolder.UNSET;

                // The callback given to the document constructor must also be an AdapterHolder,
                // whose adapter's activity launches the screen and receives the result.
                AdapterHolder holder = (AdapterHolder) callback;
                Intent intent = new Intent(holder.adapter.activity, DocsActivity_.class);
                intent.putExtra("com.zalmevia.socrates.docitem_id", entry.docId);
                String nm = entry.customName;
                // A null customName falls back to fileName, so an entry without a custom name
                // shows its file name.
                intent.putExtra("com.zalmevia.socrates.docitem_name", nm != null ? nm : entry.fileName);
                // The result comes back to that activity's onActivityResult under request code
                // 8080.
                holder.adapter.activity.startActivityForResult(intent, 8080);
                break;
            }
            default: {
                ((ItemActionListener)receiver).onItemClick(v, (CalendarEvent)payload);
                break;
            }
        }
    }
}
