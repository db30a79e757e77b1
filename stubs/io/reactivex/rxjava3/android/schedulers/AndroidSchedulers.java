// Stand-in for RxAndroid's AndroidSchedulers (Android-only AAR): hands on to the app's own app.scheduler.MainThreadScheduler.
package io.reactivex.rxjava3.android.schedulers;

import app.scheduler.MainThreadScheduler;
import io.reactivex.rxjava3.core.Scheduler;

public final class AndroidSchedulers {
  private AndroidSchedulers() {}

  public static Scheduler mainThread() {
    return MainThreadScheduler.getMainThreadScheduler();
  }
}
