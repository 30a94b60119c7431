package app.engine;

/**
 * What a running {@link app.task.Task} is handed.
 */
public interface TaskContext {
}
