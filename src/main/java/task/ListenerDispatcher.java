package task;

/**
 * 在任務完成時分派偵聽器的物件。
 */
interface ListenerDispatcher {
	/** 依自身的執行器，為已完成的任務調用偵聽器。*/
	void onComplete(Task task);
}
