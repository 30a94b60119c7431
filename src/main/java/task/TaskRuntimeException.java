/*
 * Abstract unchecked base for task errors, built from either a message or a cause;
 * RuntimeExecutionException uses the cause form.
 */
package task;

/**
 * 任務相關執行期例外的基底類別。
 */
public abstract class TaskRuntimeException extends RuntimeException{
	public TaskRuntimeException(String message) {
		super(message);
	}
	public TaskRuntimeException(Throwable cause) {
		super(cause);
	}
}
