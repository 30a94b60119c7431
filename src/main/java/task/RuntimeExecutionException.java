package task;

/**
 * 當嘗試從失敗的 {@link Task} 中獲取結果時拋出異常。
 */
public class RuntimeExecutionException extends TaskRuntimeException{
	/**
	 * Thrown by TaskImpl.getResult when the completed task holds an exception, wrapping that
	 * exception as the cause.
	 */
	public RuntimeExecutionException(Throwable cause) {
		super(cause);
	}
}
