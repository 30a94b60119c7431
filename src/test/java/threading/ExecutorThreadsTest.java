/*
 * Checks that HandlerExecutorThread and NamedThreadFactory run a task on a thread named as given.
 * The name is recorded from inside the task, and each test waits at most five seconds, by latch or
 * join.
 */
package threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.thread.NamedThreadFactory;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The executor threads (threading/, app/thread/) run their tasks on their own threads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutorThreadsTest {

    @Test
    public void handlerThreadRunsTasksOnItsLooper() throws Exception {
        HandlerExecutorThread thread = new HandlerExecutorThread("scan");
        thread.start();
        AtomicReference<String> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        thread.execute(() -> {
            ranOn.set(Thread.currentThread().getName());
            done.countDown();
        });
        // The latch is awaited before ranOn is read, so the name is read only after the task
        // stored it; the boolean result fails the test on timeout instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("scan", ranOn.get());
        thread.quit();
    }

    @Test
    public void namedThreadFactoryNamesTheThreadThatRunsTheTask() throws Exception {
        AtomicReference<String> ranOn = new AtomicReference<>();
        Thread thread = new NamedThreadFactory("telemetry").newThread(() -> {
            ranOn.set(Thread.currentThread().getName());
        });
        thread.start();
        thread.join(5000);
        assertEquals("telemetry", ranOn.get());
    }
}
