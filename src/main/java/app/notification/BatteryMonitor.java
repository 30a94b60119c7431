/*
 * Turns system battery and charger broadcasts into calls on a BatteryListener, and start must run
 * first because it stores the listener and registers the inner receiver. For level changes and
 * charger connection, the receiver reads the install time from the "app_install" preferences, plus
 * last-sent times and armed flags from a ReceiverStateStore. It stays silent for three hours after
 * install and during each alert's own cooldown. A level alert disarms itself and is re-armed only
 * when the level rises above 30%.
 */
package app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import app.core.FlagHolder;
import app.core.TimeConstants;
import app.push.ReceiverStateStore;

/**
 * 監聽電池與充電廣播，並依電量、冷卻時間與安裝時間通知 {@link BatteryListener}。
 */
public class BatteryMonitor {
	private final Context context;
	private final BatteryReceiver receiver = new BatteryReceiver();
	private BatteryListener listener;

	public BatteryMonitor(Context ctx) {
		this.context = ctx;
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering can deliver the current level
	 * at once; the listener is stored before registering so that first delivery sees it.
	 */
	public void start(BatteryListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		context.registerReceiver(receiver, filter);
	}

	public interface BatteryListener {
		/** 電量介於 20% 與 30% 之間 */
		void onLowBattery();

		/** 電量不高於 20%，或收到低電量廣播 */
		void onCriticalBattery();

		/** 電池插入充電器 */
		void onPowerConnected();
	}

	public class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				handleIntent(context, intent);
			} catch (OutOfMemoryError exception) {
				FirebaseCrashlytics.getInstance().recordException(exception);
			}
		}

		private void handleIntent(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}

			String action = intent.getAction();
			Log.d("BATTERY_RECEIVER1", action);
			// 其他動作（如 BATTERY_OKAY）皆視為電量變化
			int eventType = 0;
			// An unmatched action keeps 0 and runs the level check; if it carries neither extra,
			// level and scale both default to -1, giving -1 * 100 / -1 = 100%, which only re-arms
			// both alerts.
			switch (action) {
				case Intent.ACTION_BATTERY_CHANGED:
					eventType = 0;
					break;
				case Intent.ACTION_BATTERY_LOW:
					eventType = 1;
					break;
				case Intent.ACTION_POWER_CONNECTED:
					eventType = 3;
					break;
			}

			// eventType == 1 （ACTION_BATTERY_LOW）→ 極低電量推播
			if (eventType == 1) {
				if (listener != null) {
					// The system low-battery broadcast skips the cooldown, install-time and armed
					// checks and stores no timestamp.
					listener.onCriticalBattery();
				}
			}

			// eventType == 3 （且監聽器非空） → 充電中推播
			if (eventType == 3 && listener != null) {

				// With the flag enabled, every charger connection is forwarded at once and the
				// stored charging time is left untouched.
				if(FlagHolder.getEnabled()){
					listener.onPowerConnected();
					return;
				}
				SharedPreferences sp = context.getSharedPreferences("app_install", Context.MODE_PRIVATE);
				// A missing install time defaults to the current time, so installedRecently is
				// true and charging alerts stay off for as long as no time is stored.
				long installTime = sp.getLong("app_install_time", System.currentTimeMillis());

				ReceiverStateStore store = new ReceiverStateStore(context);

				// Needs more than three hours since the last sent charging alert: a connection 2.5
				// hours later is ignored, one 3.5 hours later is sent.
				boolean shouldPushByCharging = System.currentTimeMillis() - store.getChargingTime() > TimeUnit.HOURS.toMillis(3L);
				boolean installedRecently = System.currentTimeMillis() - installTime < TimeUnit.HOURS.toMillis(3L);

				if (shouldPushByCharging && !installedRecently) {
					listener.onPowerConnected();
					store.setChargingTime(System.currentTimeMillis());
				}
			}

			// eventType == 0 （ACTION_BATTERY_CHANGED）→ 判斷電池達 30% / 20%
			if (eventType == 0) {

				SharedPreferences installSp = context.getSharedPreferences("app_install", Context.MODE_PRIVATE);
				long installTime = installSp.getLong("app_install_time", System.currentTimeMillis());

				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// Only scale is cast, so level * 100 is integer arithmetic before the float
				// division; level 14 of scale 50 gives 1400 / 50.0 = 28.0%.
				float batteryPercent = level * 100 / (float) scale;

				ReceiverStateStore store = new ReceiverStateStore(context);

				// 推播冷卻
				boolean cooldownUltra = System.currentTimeMillis() - store.getUltraTime() >= TimeConstants.ONE_DAY_MILLIS;
				boolean cooldownExtreme = System.currentTimeMillis() - store.getExtremeTime() >= TimeConstants.ONE_DAY_MILLIS;

				// 3小時內剛安裝，不推播
				boolean installedRecently = System.currentTimeMillis() - installTime < TimeUnit.HOURS.toMillis(3L);

				// >30% → 開啟推播開關
				if (batteryPercent > 30.0F) {
					// Exactly 30.0% is not above the bound, so it does not re-arm and falls into
					// the low range instead.
					store.setExtremePushArmed(true);
					store.setUltraPushArmed(true);
				}

				// 20%~30%：低電量
				if (batteryPercent > 20.0F && batteryPercent <= 30.0F) {

					// The low range uses the ultra flag and time. Example: 28% alerts and disarms,
					// 25% stays silent, 35% re-arms, and a later 27% alerts again only if a day
					// has passed since the first alert.
					if (store.isUltraPushArmed() && cooldownUltra && !installedRecently) {
						listener.onLowBattery();
						store.setUltraPushArmed(false);
						store.setUltraTime(System.currentTimeMillis());
					}
				}

				// <=20%：極低電量
				if (batteryPercent <= 20.0F) {

					// The critical range has its own extreme flag and time, so a fall from 28% to
					// 18% can give both alerts, while a jump from 40% straight to 15% gives only
					// the critical one.
					if (store.isExtremePushArmed() && cooldownExtreme && !installedRecently) {
						listener.onCriticalBattery();
						store.setExtremePushArmed(false);
						store.setExtremeTime(System.currentTimeMillis());
					}
				}
			}
		}
	}
}
