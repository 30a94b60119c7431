package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import task.Task;

/**
 * Requests and launches the review flow.
 */
public interface ReviewManager {
    /**
     * Requests the {@link ReviewInfo} that launchReviewFlow takes.
     */
    Task<ReviewInfo> requestReviewFlow();

    /**
     * Trigger the review flow
     */
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
