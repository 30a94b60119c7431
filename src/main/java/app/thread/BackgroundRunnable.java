/*
 * Wraps a task so that the thread running it sets its own priority to the default level before
 * running the task.
 */
package app.thread;

final class BackgroundRunnable implements Runnable {

  private final Runnable runnable;

  public BackgroundRunnable(Runnable r, int priority) {
    this.runnable = r;
  }

  @Override
  public final void run() {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    runnable.run();
  }
}
