/*
 * Supplies the scheduler bound to the Android main Looper, built lazily through a holder class and
 * passed to the RxAndroid plugin hooks.
 */
package app.scheduler;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.core.Scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-looper scheduler; getMainThreadScheduler passes it through RxAndroidPlugins.onMainThreadScheduler on every
 * call.
 */
public final class MainThreadScheduler {
  /**
   * The factory is passed by reference, so the holder class and its Handler are created only if
   * the plugin calls it.
   */
  private static final Scheduler scheduler = RxAndroidPlugins.initMainThreadScheduler(MainThreadScheduler::createDefaultScheduler);

  @SuppressLint("NewApi")
  private static Scheduler createHandlerScheduler(Looper looper, boolean async) {
    return new HandlerScheduler(new Handler(looper), async);
  }

  private static Scheduler createDefaultScheduler() {
    return MainThreadHolder.scheduler;
  }

  public static Scheduler getMainThreadScheduler() {
    return RxAndroidPlugins.onMainThreadScheduler(scheduler);
  }

  private static final class MainThreadHolder {
    /**
     * Uses the main Looper with async set to true, so every message it posts is marked
     * asynchronous.
     */
    static final Scheduler scheduler =
        createHandlerScheduler(Looper.getMainLooper(), true);
  }
}
