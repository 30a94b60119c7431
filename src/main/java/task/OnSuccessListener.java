package task;

/**
 * 用於處理成功結果的帶泛型類型 {@code ResultT} 的介面。
 */
public interface OnSuccessListener<ResultT> {
	/**
	 * Receives the result of a successful task; SuccessDispatcher calls it only when the task
	 * succeeded.
	 */
	void onSuccess(ResultT result);
}
