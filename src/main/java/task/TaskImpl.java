/*
 * Holds a one-shot result or exception behind a lock, plus a CompletionQueue of listener
 * dispatchers. Each add method enqueues a dispatcher and then drains if the task is already
 * complete. Each setter marks completion under the lock and then drains outside it, so listeners
 * added before or after completion get dispatched. The first completion wins: set methods throw on
 * a second call, while trySet methods return false.
 */
package task;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * {@link Task} 的執行緒安全實作。
 * <p>
 * {@link TaskCompletionSource} 類別用來設定其結果。
 * <p>
 * 此類內部有 lock 和 CompletionQueue，在任務完成時依序透過各自的執行器執行偵聽器。
 */
final class TaskImpl<ResultT> extends Task<ResultT> {
	// 保護任務狀態的鎖。
	private final Object lock = new Object();
	// 任務完成時要分派的偵聽器。
	private final CompletionQueue listeners = new CompletionQueue();

	/**
	 * Becomes true once and is never reset; exception and result are meaningful only afterwards.
	 */
	private boolean complete;
	private Exception exception;
	private Object result;

	public TaskImpl() {
	}

	private final void checkComplete() {
		// Preconditions.checkState throws IllegalStateException with the given message when the
		// condition is false.
		Preconditions.checkState(complete, "Task is not yet complete");
	}

	private final void checkNotComplete() {
		Preconditions.checkState(!complete, "Task is already complete");
	}

	/**
	 * The state check holds the lock, but drain runs after it is released, so listeners never run
	 * while the task lock is held.
	 */
	private final void notifyIfComplete() {
		synchronized (lock) {
			if (!complete) {
				return;
			}
		}
		// 任務已完成時，立即分派已登記的偵聽器。
		listeners.drain(this);
	}

	@Override
	public final Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
		// 完成偵聽器在主執行緒上執行。
		// The dispatcher must be queued before the completion check, or a concurrent setter could
		// drain before it is added and it would never run.
		listeners.enqueue(new OnCompleteDispatcher(TaskExecutors.MAIN_THREAD, listener));
		notifyIfComplete();
		return this;
	}

	@Override
	public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
		listeners.enqueue(new FailureDispatcher(executor, listener));
		notifyIfComplete();
		return this;
	}

	@Override
	public final Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
		listeners.enqueue(new SuccessDispatcher(executor, listener));
		notifyIfComplete();
		return this;
	}

	@Override
	public final Exception getException() {
		synchronized (lock) {
			// Returns null both before completion and after success, because there is no
			// completion check here.
			return exception;
		}
	}

	@Override
	public final ResultT getResult() {
		synchronized (lock) {
			// Throws IllegalStateException before completion; after a failure, it wraps the stored
			// exception in RuntimeExecutionException.
			checkComplete();
			if (exception != null) {
				throw new RuntimeExecutionException(exception);
			}
			return (ResultT) result;
		}
	}

	@Override
	public final boolean isComplete() {
		synchronized (lock) {
			return complete;
		}
	}

	@Override
	public final boolean isSuccessful() {
		synchronized (lock) {
			return complete && exception == null;
		}
	}

	/**
	 * Calling setException(null) leaves exception null, so the task then reports isSuccessful true
	 * with a null result.
	 */
	public final void setException(Exception exception) {
		synchronized (lock) {
			checkNotComplete();
			complete = true;
			this.exception = exception;
		}
		listeners.drain(this);
	}

	public final void setResult(Object result) {
		synchronized (lock) {
			checkNotComplete();
			complete = true;
			this.result = result;
		}
		listeners.drain(this);
	}

	// 與 setException 不同，任務已完成時返回 false 而不拋出例外。
	public final boolean trySetException(Exception exception) {
		synchronized (lock) {
			// The existing outcome is kept and no listeners are drained again.
			if (complete) {
				// 已經設定過結果或例外
				return false;
			}
			complete = true;
			this.exception = exception;
		}
		listeners.drain(this);
		return true;
	}

	// 與 setResult 不同，任務已完成時返回 false 而不拋出例外。
	public final boolean trySetResult(Object result) {
		synchronized (lock) {
			if (complete) {
				// 已經設定過結果或例外
				return false;
			}
			complete = true;
			this.result = result;
		}
		listeners.drain(this);
		return true;
	}
}
