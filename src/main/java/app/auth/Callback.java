/*
 * Single-method callback that takes one value of type T, such as AuthManager's error handler.
 */
package app.auth;

public interface Callback<T> {
    void accept(T value);
}
