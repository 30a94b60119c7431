package task;

/**
 * 提供一個可由外部設定結果或例外的 {@link Task}。
 * <p>
 * {@code trySetException} 和 {@code setException} 具有不同的語義。
 * {@code trySetException()}：任務尚未完成時設置例外，否則返回 false。
 * {@code setException()}：任務尚未完成時設置例外，如果已完成，則拋出異常。
 */
public final class TaskCompletionSource {
	/**
	 * One task per source; it can be completed only once by any of the setters.
	 */
	private final TaskImpl task = new TaskImpl();

	public TaskCompletionSource() {
	}

	/**
	 * 返回由此 {@link TaskCompletionSource} 控制的 {@link Task}。
	 */
	public final Task getTask() {
		return task;
	}

	/**
	 * 將例外設置為關聯的 {@code Task}，如果 {@code Task} 已經完成，則拋出異常。
	 */
	public final void setException(Exception exception) {
		// Throws IllegalStateException from the precondition check when the task is already
		// complete.
		task.setException(exception);
	}

	/**
	 * 將結果設置為關聯的 {@code Task}，如果 {@code Task} 已經完成，則拋出異常。
	 */
	public final void setResult(Object result) {
		// Throws when already complete; a null result still completes the task as successful.
		task.setResult(result);
	}

	/**
	 * 若 {@code Task} 尚未完成則設置例外並返回 true，否則返回 false。
	 */
	public final boolean trySetException(Exception exception) {
		// Returns false without changing the task if it is already complete.
		return task.trySetException(exception);
	}

	/**
	 * 若 {@code Task} 尚未完成則設置結果並返回 true，否則返回 false。
	 */
	public final boolean trySetResult(Object result) {
		// Returns false without changing the task if it is already complete.
		return task.trySetResult(result);
	}
}
