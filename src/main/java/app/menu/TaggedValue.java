/*
 * Pairs a value with an enabled flag and a position; the no-arg constructor leaves false, null and
 * 0.
 */
package app.menu;

public final class TaggedValue {
	public boolean enabled;
	public Object value;
	public int position;

	public TaggedValue() {

	}

	public TaggedValue(boolean enabled, Object value, int position) {
		this.enabled = enabled;
		this.value = value;
		this.position = position;
	}

}
