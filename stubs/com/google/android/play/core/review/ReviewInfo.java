package com.google.android.play.core.review;

/** Stand-in for the Play in-app review token handed from requestReviewFlow to launchReviewFlow. */
public final class ReviewInfo {
    ReviewInfo() {
    }
}
