/*
 * Exercises TaskCompletionSource, Task and Tasks under Robolectric's paused main looper, where
 * queued listener calls run only when idle() drains them. Completion is set once: a later
 * trySetResult is refused and a later set call throws. Tasks.await blocks for a result set on
 * another thread, or wraps a failure in ExecutionException.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Play Core Tasks copy (task/): listeners run once, after completion, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TasksTest {

    @Test
    public void completeListenerRunsOnceOnTheMainThreadAfterCompletion() {
        TaskCompletionSource source = new TaskCompletionSource();
        Task<String> task = source.getTask();
        List<String> calls = new ArrayList<>();
        task.addOnCompleteListener(t -> calls.add(t.getResult() + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other")));

        // Idling before completion must leave calls empty, showing that adding a listener does not
        // run it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());

        source.setResult("review info");
        // trySetResult on a completed source returns false instead of throwing, and the next idle
        // still yields one entry, so the listener was not queued twice.
        assertFalse(source.trySetResult("again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("review info@main"), calls);

        // a listener added after completion still runs, once
        task.addOnCompleteListener(t -> calls.add("late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("review info@main", "late"), calls);
    }

    @Test(expected = IllegalStateException.class)
    public void completingTwiceThrows() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(new Exception("no review"));
        source.setResult("late");
    }

    @Test
    public void awaitReturnsTheResultOrThrowsTheFailure() throws Exception {
        TaskCompletionSource source = new TaskCompletionSource();
        // The result comes from another thread, so await must block until it is set rather than
        // read an unfinished task.
        new Thread(() -> source.setResult(7)).start();
        assertEquals(7, Tasks.await((Task<Object>) source.getTask()));

        Exception failure = new Exception("no review");
        try {
            Tasks.await(Tasks.forException(failure));
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
            return;
        }
        throw new AssertionError("no ExecutionException");
    }
}
