/* Stand-in for the Play in-app review token handed from requestReviewFlow to launchReviewFlow. */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
