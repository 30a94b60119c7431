/*
 * Composes CallableObservable, SubscribeOnObservable and ObserveOnObservable by hand and records
 * each signal with the name of the thread that delivered it. Two single-thread executors, named
 * "work" and "observe", back the subscribe and observe schedulers, so the names show where the
 * callable ran and where the observer was called. A latch that onError or onComplete releases
 * makes run wait up to five seconds for the terminal signal.
 */
package reactive.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/** fromCallable -> subscribeOn -> observeOn through the repo's RxJava 2 operator copies. */
public class RxOperatorsTest {
    /**
     * The thread names are what the expected "signal@thread" strings refer to.
     */
    private final ExecutorService work = Executors.newSingleThreadExecutor(r -> new Thread(r, "work"));
    private final ExecutorService ui = Executors.newSingleThreadExecutor(r -> new Thread(r, "observe"));

    @After
    public void stop() {
        // shutdownNow after each test stops the executor threads so they do not outlive it.
        work.shutdownNow();
        ui.shutdownNow();
    }

    /** Runs the chain and returns the signals as "signal@thread". */
    private List<String> run(Callable<String> callable) throws InterruptedException {
        Scheduler on = Schedulers.from(work), observe = Schedulers.from(ui);
        List<String> signals = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new ObserveOnObservable<>(new SubscribeOnObservable<>(new CallableObservable<>(callable), on), observe, false, 16)
                .subscribe(new Observer<String>() {
                    @Override public void onSubscribe(Disposable d) { }
                    @Override public void onNext(String s) { signals.add(s + "@" + Thread.currentThread().getName()); }
                    @Override public void onError(Throwable e) {
                        signals.add(e.getClass().getSimpleName() + "@" + Thread.currentThread().getName());
                        done.countDown();
                    }
                    @Override public void onComplete() {
                        signals.add("complete@" + Thread.currentThread().getName());
                        done.countDown();
                    }
                });
        // countDown happens-before the return of await, so the signals added on the observe thread
        // are visible here.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return signals;
    }

    @Test
    public void callableRunsOnTheSubscribeSchedulerAndItsValueArrivesOnTheObserver() throws Exception {
        // The value names the thread the callable ran on: "value from work@observe" means it ran
        // on work and reached the observer on observe.
        List<String> signals = run(() -> "value from " + Thread.currentThread().getName());
        assertEquals(List.of("value from work@observe", "complete@observe"), signals);
    }

    @Test
    public void aThrowingOrNullCallableEndsWithAnErrorOnTheObserver() throws Exception {
        // A thrown exception reaches the observer as onError on the observe thread, with no
        // onComplete after it.
        assertEquals(List.of("IllegalStateException@observe"), run(() -> { throw new IllegalStateException(); }));
        // A null result is not emitted as a value; it ends the stream with a NullPointerException.
        assertEquals(List.of("NullPointerException@observe"), run(() -> null));
    }
}
