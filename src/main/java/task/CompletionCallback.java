package task;

/**
 * 同時監聽成功與失敗的回呼。
 */
interface CompletionCallback extends OnSuccessListener, OnFailureListener {
}
