/*
 * Holds three values in public final fields, all set once by the constructor.
 */
package app.helpers;

public final class Triple<T, U, V> {
    public final T first;
    public final U second;
    public final V third;

    public Triple(String first, String second, String third) {
        this.first = (T) first;
        this.second = (U) second;
        this.third = (V) third;
    }
}
