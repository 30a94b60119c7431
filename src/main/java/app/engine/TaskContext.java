package app.engine;

/**
 * What a running {@link app.task.Task2} is handed.
 */
public interface TaskContext {
}
