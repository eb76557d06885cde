/*
 * Visible-position and span-count queries that snap scrolling needs from a layout.
 */
package app.recyclerview.snap;

@SuppressWarnings("unused")
public interface PositionProvider {

	int findFirstCompletelyVisiblePosition();

	int findLastCompletelyVisiblePosition();

	int findLastVisiblePosition();

	int getSpanCount();
}
