/*
 * Lets a subscriber ask for n more items or cancel.
 */
package reactive.streams;

public interface Subscription {
    void request(long n);
    void cancel();
}
