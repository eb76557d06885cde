/*
 * Maps an integer to a label string.
 */
package app.ui;

public interface LabelProvider {
    String labelFor(int i);
}
