/*
 * Immutable triple of the matched text, the section title and the object the row represents;
 * payload is typed Object, so readers cast it back.
 */
package app.db;

/**
 * One searchable row of the contact and calendar lists: the text matched by the search, the
 * section title it is grouped under, and the model object it stands for.
 */
public final class SearchItem {
    public final String text;
    public final String title;
    public final Object payload;

    public SearchItem(String text, String title, Object payload) {
        this.text = text;
        this.title = title;
        this.payload = payload;
    }
}
