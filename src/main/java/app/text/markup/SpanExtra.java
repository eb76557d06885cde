/*
 * Wraps one nullable value; toString goes through String.valueOf, so a null value prints as
 * "null".
 */
package app.text.markup;

/**
 * Opaque extra payload a text span record carries along with its text (for example a link target
 * or a markup attribute). The span code only stores and hands it back.
 */
public class SpanExtra {

    /** the payload value, or null */
    public Object value;

    public SpanExtra() {
    }

    public SpanExtra(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
