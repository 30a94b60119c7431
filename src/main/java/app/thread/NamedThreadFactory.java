/*
 * A thread factory that delegates to Executors.defaultThreadFactory and wraps each task in
 * BackgroundRunnable. Every thread it creates gets the same name, so threads from one factory
 * can't be told apart by name.
 */
package app.thread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

  private final ThreadFactory delegate = Executors.defaultThreadFactory();
  private final String threadName;

  public NamedThreadFactory(String name) {
    // A null name fails here, at construction, rather than later in newThread.
    Preconditions.checkNotNull(name, "Name must not be null");
    this.threadName = name;
  }

  @SuppressWarnings("ThreadPriorityCheck")
  @Override
  public final Thread newThread(Runnable r) {
    final Thread thread = delegate.newThread(new BackgroundRunnable(r, 0));
    thread.setName(threadName);
    return thread;
  }
}
