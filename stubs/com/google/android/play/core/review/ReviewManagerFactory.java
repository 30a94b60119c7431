/*
 * Stand-in for the Play in-app review service (not served here): create(ctx) gives the repo's
 * review.ReviewManager. Requesting the flow succeeds with a ReviewInfo; launching it completes at
 * once, as the service does whether or not the user reviewed. Listeners run on the main thread.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import review.ReviewManager;
import task.OnCompleteListener;
import task.OnFailureListener;
import task.OnSuccessListener;
import task.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // Always succeeds here; the Play service's request can fail.
                return new DoneTask<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // No review dialog is shown here, unlike the Play service.
                return new DoneTask<>(null);
            }
        };
    }

    /** A task that has already succeeded with its result. */
    private static final class DoneTask<T> extends Task<T> {
        private final T result;

        DoneTask(T result) {
            this.result = result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
            return this;
        }

        @Override
        public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
            executor.execute(() -> listener.onSuccess(result));
            return this;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }
    }
}
