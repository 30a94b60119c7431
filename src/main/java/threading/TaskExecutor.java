package threading;

/**
 * Accepts tasks to run.
 */
public interface TaskExecutor {
    /**
     * Gives no result; a caller learns of completion only through the task itself.
     */
    void execute(Runnable task);
}
