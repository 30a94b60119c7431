/*
 * Sizes two Space views above and below some content so their heights keep proportion with a
 * reference ratio of baseAvailableHeight to baseImageHeight (2408/1500, about 1.605). attach
 * registers a layout-change listener and a one-shot pre-draw listener on the measured view. Both
 * post resizeSpaces so the Space parameters change after the current pass. When the view is at
 * least as tall in proportion as the reference, the spaces take fixed fractions of its height. On
 * wider views, half the height shortfall is taken off each reference gap and the result is
 * rescaled.
 */
package app.cleaner.support;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SpaceLayoutHelper {

  /**
   * Non-null while attached. attach refuses a second registration and detach refuses when nothing
   * is attached; both report to Crashlytics instead of throwing.
   */
  private LayoutChangeListener layoutListener;
  private ViewTreeObserver.OnPreDrawListener preDrawListener;

  private static class LayoutChangeListener implements View.OnLayoutChangeListener {

    private Space topSpace, bottomSpace;
    private View view;

    public LayoutChangeListener(Space topSpace, Space bottomSpace, View view) {
      this.topSpace = topSpace;
      this.bottomSpace = bottomSpace;
      this.view = view;
    }

    private void relayout() {
      resizeSpaces(topSpace, bottomSpace, view);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
        int oldTop, int oldRight, int oldBottom) {
      // Only a real change in the view's bounds leads to a resize.
      if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
        return;
      }
      if (topSpace == null) {
        return;
      }
      if (bottomSpace == null) {
        return;
      }
      if (view == null) {
        return;
      }
      // Posted rather than run inline so the new layout parameters are applied after the current
      // layout pass finishes.
      view.post(this::relayout);
    }
  }

  private static void postLayout(Space topSpace, Space bottomSpace, View view) {
    resizeSpaces(topSpace, bottomSpace, view);
  }

  private boolean onPreDraw(View view, Space topSpace, Space bottomSpace) {
    // Removes itself first so it fires only once. Returning false cancels this frame's draw, and
    // the posted resize lays out again before the next frame.
    view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    view.post(() -> postLayout(topSpace, bottomSpace, view));

    return false;
  }

  private static float baseTopSpaceRatio = 0.09f;
  private static float baseBottomSpaceRatio = 0.45f;
  private static float baseAvailableHeight = 2408;
  private static float baseImageHeight = 1500;
  private static float baseScreenRatio = baseAvailableHeight / baseImageHeight;


  private static void resizeSpaces(Space topSpace, Space bottomSpace, View view) {
    // The view isn't measured yet, so there is nothing to size against.
    if (view.getHeight() == 0) {
      return;
    }

    float currentScreenRatio = view.getHeight() / (float) view.getWidth();
    // For example, a 1080x2400 view gives 2.22, which is at least 1.605, so the top space is 9% of
    // the height (216) and the bottom space 45% (1080).
    if (currentScreenRatio >= baseScreenRatio) {
      ConstraintLayout.LayoutParams topSpaceParams = (ConstraintLayout.LayoutParams) topSpace
          .getLayoutParams();
      topSpaceParams.height = (int) (view.getHeight() * baseTopSpaceRatio);
      topSpace.setLayoutParams(topSpaceParams);

      ConstraintLayout.LayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace
          .getLayoutParams();
      bottomSpaceParams.height = (int) (view.getHeight() * baseBottomSpaceRatio);
      bottomSpace.setLayoutParams(bottomSpaceParams);
    } else {
      // Rescales the view to a width of 1500 units. For example, a 1500x2000 view gives 2000 and a
      // shortfall of 408, so top = (216.72 − 204) / 2000 × 2000, about 12, and bottom = 1083.6 −
      // 204, about 879.
      float currentImageHeight = (float) (view.getHeight() * 1500) / view.getWidth();
      float availableHeight = baseAvailableHeight - currentImageHeight;
      float availableAboveHeight = baseTopSpaceRatio * baseAvailableHeight;
      float availableAboveWithBase = availableAboveHeight - (availableHeight / 2f);
      availableAboveHeight = (availableAboveWithBase / currentImageHeight) * view.getHeight();

      ConstraintLayout.LayoutParams topSpaceParams = (ConstraintLayout.LayoutParams) topSpace
          .getLayoutParams();
      topSpaceParams.height = (int) availableAboveHeight;
      topSpace.setLayoutParams(topSpaceParams);

      float availableBelowHeight = baseBottomSpaceRatio * baseAvailableHeight;
      float availableBelowWithBase = availableBelowHeight - (availableHeight / 2f);
      availableBelowHeight = (availableBelowWithBase / currentImageHeight) * view.getHeight();

      ConstraintLayout.LayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace
          .getLayoutParams();
      bottomSpaceParams.height = (int) availableBelowHeight;
      bottomSpace.setLayoutParams(bottomSpaceParams);
    }
  }

  public void attach(Space topSpace, Space bottomSpace, View view) {
    if (layoutListener != null) {
      FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Listener for already exists"));
      return;
    }
    layoutListener = new LayoutChangeListener(topSpace, bottomSpace, view);
    view.addOnLayoutChangeListener(layoutListener);

    // The listener is kept in a field so onPreDraw can remove this exact instance.
    preDrawListener = () -> onPreDraw(view, topSpace, bottomSpace);
    view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
  }

  public void detach(View view) {
    if (layoutListener == null) {
      FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("There is no listener"));
      return;
    }

    // Only the layout-change listener is unregistered here; the pre-draw listener removes itself
    // after its first call.
    view.removeOnLayoutChangeListener(layoutListener);
    layoutListener = null;
  }
}
