/*
 * Callback for a failed task; FailureRunnable passes it task.getException().
 */
package task;

public interface OnFailureListener {
	void onFailure(Exception e);
}
