// Stand-in for RxAndroid's RxAndroidPlugins (io.reactivex.rxjava3:rxandroid, an Android-only AAR): no scheduler hooks.
package io.reactivex.rxjava3.android.plugins;

import io.reactivex.rxjava3.core.Scheduler;
import java.util.concurrent.Callable;

public final class RxAndroidPlugins {
  private RxAndroidPlugins() {}

  public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
    if (scheduler == null) throw new NullPointerException("scheduler == null");
    try {
      Scheduler result = scheduler.call();
      if (result == null) throw new NullPointerException("Scheduler Callable returned null");
      return result;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
    if (scheduler == null) throw new NullPointerException("scheduler == null");
    return scheduler;
  }
}
