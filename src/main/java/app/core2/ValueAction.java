/*
 * Callback interface whose invoke method receives one value of type T.
 */
package app.core2;

public interface ValueAction<T> {
    void invoke(T value);
}
