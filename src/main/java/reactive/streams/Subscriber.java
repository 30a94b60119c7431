/*
 * Declares the callbacks a consumer receives: setup, items, error and completion.
 */
package reactive.streams;

public interface Subscriber<T> {
    void onComplete();
    void onSubscribe(Subscription subscription);
    void onNext(T item);
    void onError(Throwable error);
}
