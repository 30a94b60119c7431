/*
 * Shows a custom star-rating dialog and sends only ratings above four to the in-app review flow.
 * The constructor requests ReviewInfo at once and keeps it if the request succeeds. Until then, or
 * after a failure, high ratings are handled like low ones. Low ratings log the value, mark the
 * rating as shown and thank the user with a toast. The Later button and cancelling reset the rate
 * counters instead.
 */
package app.cleaner.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cll.cellcleaner.app.R;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Objects;

import app.analytics.AdEventDispatcher;
import app.core.TerraSdk;
import review.ReviewManager;
import task.Task;

public class RateDialogHelper {

  private final Context context;
  private final AdEventDispatcher analytics;

  private final ReviewManager reviewManager;
  private ReviewInfo reviewInfo;

  public RateDialogHelper(Context context) {
    this.context = context;
    analytics = TerraSdk.getInstance().getEventTracker();
    reviewManager = ReviewManagerFactory.create(context);
    // The request is asynchronous, so reviewInfo may still be null when the dialog is first shown.
    reviewManager.requestReviewFlow().addOnCompleteListener(this::onReviewInfoLoaded);
  }

  private void onReviewInfoLoaded(Task<ReviewInfo> task) {
    if (task.isSuccessful()) {
      reviewInfo = task.getResult();
      Log.d("CellCleaner", "showRateDialog: " + task.getResult());
    } else {
      Log.d("CellCleaner", "showRateDialog: " + task.getException().getMessage());
    }
  }

  public void showRateDialog(Activity activity) {
    analytics.onAdEvent("show_rate_dialog");
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(R.layout.rate_dialog_fragment);
    builder.setCancelable(true);
    AlertDialog dialog = builder.create();
    // Clears the window background so only the layout's own drawing shows. The window is taken
    // after create and before show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();

    // A one-element array lets the listener lambda update the rating. It stays 0 if the user never
    // touches the bar.
    float[] ratingValue = {0};

    RatingBar ratingBar = dialog.findViewById(R.id.rateRaitingBar);
    // With whole-star steps, "above four" means exactly five stars.
    Objects.requireNonNull(ratingBar).setStepSize(1f);
    ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
      ratingValue[0] = rating;
    });

    dialog.findViewById(R.id.rate_button).setOnClickListener(view -> {
      if (ratingValue[0] > 4) {
        if (reviewInfo != null) {
          // The completion listener runs on success or failure, so the dialog closes and the
          // rating is marked shown whatever the review flow's outcome.
          reviewManager
              .launchReviewFlow(activity, reviewInfo)
              .addOnCompleteListener(task -> {
                analytics.onAdEvent("open_rate_review");
                TerraSdk.getInstance().getRateManager().markRateShown();
                Log.d("CellCleaner", "showRateDialog1: ");
                dialog.dismiss();
              });
          // Returning here skips the low-rating path. A five-star rating without reviewInfo falls
          // through to that path.
          return;
        }
      }

      // Reached for ratings of four or less, including an untouched 0.
      Bundle params = new Bundle();
      params.putString("review_rating", String.valueOf(ratingValue[0]));
      analytics.logEvent("review_less_five", params);
      TerraSdk.getInstance().getRateManager().markRateShown();
      Toast.makeText(context, context.getString(R.string.review_thanks), Toast.LENGTH_LONG).show();

      dialog.dismiss();
    });

    dialog.findViewById(R.id.rateLaterButton)
        .setOnClickListener(view -> {
          analytics.onAdEvent("rate_dialog_later");
          TerraSdk.getInstance().getRateManager().resetCounters();
          dialog.dismiss();
        });

    dialog.setOnCancelListener((dialogInterface) -> {
      analytics.onAdEvent("rate_dialog_cancel");
      TerraSdk.getInstance().getRateManager().resetCounters();
    });
  }
}
