package task;

/**
 * Callback for completion of either outcome; only OnCompleteDispatcher uses it, and always on the
 * main-thread executor.
 */
public interface OnCompleteListener<ResultT> {
	/**
	 * 當任務完成時調用，無論成功或失敗。
	 * 可以通過調用 {@code task.getException()} 來檢查異常
	 */
	void onComplete(Task<ResultT> task);
}
