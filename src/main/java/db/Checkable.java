/*
 * Contract for items that report whether they are checked.
 */
package db;

public interface Checkable {
    boolean isChecked();
}
