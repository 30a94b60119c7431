/*
 * Runs a 12-hour offer countdown whose start time is saved in shared preferences on first use, so
 * the countdown carries over across restarts. start shows the remaining time in a TextView every
 * second and runs a callback at the end. cancel stops the countdown and clears the running flag.
 */
package app.cleaner.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class OfferTimer {
  private static final long offerDuration = TimeUnit.HOURS.toMillis(12);
  private boolean running = false;
  private final Context context;
  private CountDownTimer timer;

  public OfferTimer(Context context) {
    this.context = context;
  }

  private long getStartTime() {
    SharedPreferences pref = context
        .getSharedPreferences("timer_prefs", Context.MODE_PRIVATE);
    // A stored 0 means no start is recorded yet, so the first call to expired or start saves the
    // current time.
    long startTime = pref.getLong("offer_timer_start_time", 0);
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
      pref.edit().putLong("offer_timer_start_time", startTime).apply();
    }
    return startTime;
  }

  public boolean running() {
    return running;
  }

  public boolean expired() {
    // Treats the offer as expired 10 seconds early, at 11h59m50s after the start.
    return System.currentTimeMillis() - getStartTime() >= offerDuration - TimeUnit.SECONDS
        .toMillis(10);
  }

  public void start(final TextView view, final Runnable onFinish) {
    // Cancelling first keeps at most one CountDownTimer for each instance.
    cancel();
    running = true;
    // Once the offer has passed, this value is zero or negative and CountDownTimer calls onFinish
    // straight away.
    long timeLeftInMilliseconds = offerDuration - (System.currentTimeMillis() - getStartTime());

    timer = new CountDownTimer(
        timeLeftInMilliseconds,
        TimeUnit.SECONDS.toMillis(1)) {
      @Override
      public void onTick(long leftTimeInMilliSeconds) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliSeconds);
        view.setText(DateUtils.formatElapsedTime(seconds));
      }

      @Override
      public void onFinish() {
        running = false;
        if (onFinish != null) {
          onFinish.run();
        }
      }
    }.start();
  }

  public void cancel() {
    running = false;
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
