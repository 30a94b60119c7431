package live;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A value that can be read at any time and observed: a subscriber gets the current value (if
 * one is set) and every later one, on the thread that sets it.
 */
public class LiveData<T> {

    /**
     * Holds the latest value; getValue returns null until one is set.
     */
    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    public static <T> LiveData<T> create() {
        return new LiveData<>();
    }

    public T getValue() {
        return subject.getValue();
    }

    public void setValue(T value) {
        // The subject takes no null, so a null value can't be set.
        subject.onNext(value);
    }

    /**
     * The consumer runs on whichever thread calls setValue.
     */
    public Disposable subscribe(Consumer<? super T> consumer) {
        return subject.subscribe(consumer);
    }
}
