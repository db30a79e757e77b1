package app.scheduler;

import Gc.l_2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-looper scheduler; getMainThreadScheduler passes it through Ec.a_2.e on every
 * call.
 */
public final class MainThreadScheduler {
  private static final l_2 scheduler = Ec.a_2.d(MainThreadScheduler::createDefaultScheduler);

  @SuppressLint("NewApi")
  private static l_2 createHandlerScheduler(Looper looper, boolean async) {
    return new HandlerScheduler(new Handler(looper), async);
  }

  private static l_2 createDefaultScheduler() {
    return MainThreadHolder.scheduler;
  }

  public static l_2 getMainThreadScheduler() {
    return Ec.a_2.e(scheduler);
  }

  /**
   * Class initialization runs once and is thread-safe, on first read of this field; messages are
   * async, so sync barriers never delay them.
   */
  private static final class MainThreadHolder {
    static final l_2 scheduler =
        createHandlerScheduler(Looper.getMainLooper(), true);
  }
}
