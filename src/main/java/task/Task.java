package task;

import java.util.concurrent.Executor;

/**
 * A result that completes once, either with a result or an exception; listeners added after
 * completion still run.
 */
public abstract class Task<ResultT> {
	/**
	 * 添加一個 {@link OnCompleteListener} 當任務完成時會被調用。偵聽器會在主執行緒上調用。
	 */
	public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

	/**
	 * 添加一個 {@link OnFailureListener} 當任務失敗時會被調用。
	 */
	public abstract Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener);

	/**
	 * 添加一個 {@link OnSuccessListener} 當任務成功時會被調用。
	 */
	public abstract Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener);

	/**
	 * 如果任務因異常而失敗，返回該異常。
	 */
	public abstract Exception getException();

	/**
	 * 獲取任務的結果。
	 */
	public abstract ResultT getResult();

	/**
	 * 返回任務是否已完成，無論是成功還是失敗。
	 */
	public abstract boolean isComplete();

	/**
	 * 返回任務是否已成功完成。
	 */
	public abstract boolean isSuccessful();
}
