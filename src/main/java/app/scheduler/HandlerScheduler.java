/*
 * Adapts an Android Handler into an RxJava Scheduler: each task is wrapped in a ScheduledRunnable,
 * posted as a delayed Message, and that wrapper is returned as the Disposable that cancels it.
 * Direct scheduling posts untagged messages, while each HandlerWorker tags its messages with
 * itself so it can cancel them as a group. The async flag marks every posted message asynchronous,
 * so the Looper does not hold it behind synchronization barriers.
 */
package app.scheduler;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
  private final Handler handler;
  /**
   * Passed unchanged to each worker, so direct and worker scheduling mark messages the same way.
   */
  private final boolean async;

  HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @Override
  public Scheduler.Worker createWorker() {
    return new HandlerWorker(handler, async);
  }

  @SuppressLint("NewApi")
  @Override
  public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (run == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    // The plugin hook may return a wrapped task, so the wrapper must hold the returned Runnable
    // rather than the argument.
    run = RxJavaPlugins.onSchedule(run);
    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    // The runnable becomes the message callback, so the Handler runs it directly; obj stays unset,
    // so no worker's batch disposal removes this message.
    Message message = Message.obtain(handler, scheduled);
    if (async) {
      message.setAsynchronous(true);
    }

    // The delay is truncated to whole milliseconds, so 1500 microseconds becomes 1 ms and anything
    // under 1 ms becomes 0.
    handler.sendMessageDelayed(message, unit.toMillis(delay));
    return scheduled;
  }

  /**
   * Every message it posts carries this worker as obj, so dispose() removes all pending ones in a single
   * call.
   */
  private static final class HandlerWorker extends Scheduler.Worker {
    private final Handler handler;
    private final boolean async;

    /**
     * Volatile so a dispose() on one thread is seen by schedule() on another without locking.
     */
    private volatile boolean disposed;

    HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @Override public void dispose() {
      // Set before removal so a concurrent schedule() sees it and cancels anything posted in between.
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable schedule(Runnable run, long delay,
        TimeUnit unit
    ) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      // Once disposed, nothing is posted and a Disposable that is already disposed is returned.
      if (disposed) {
        return Disposable.disposed();
      }

      run = RxJavaPlugins.onSchedule(run);
      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      if (async) {
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose.
      if (disposed) {
        // removeCallbacks matches this wrapper instance, so only the message just posted is
        // dropped.
        handler.removeCallbacks(scheduled);
        return Disposable.disposed();
      }

      return scheduled;
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }

  private static final class ScheduledRunnable implements Runnable, Disposable {
    private final Handler handler;
    private final Runnable task;

    /**
     * Volatile so isDisposed() on any thread sees the flag written by dispose().
     */
    private volatile boolean disposed;

    ScheduledRunnable(Handler handler, Runnable task) {
      this.handler = handler;
      this.task = task;
    }

    @Override public void dispose() {
      // Removal matches this instance only; if the task already ran or was never queued, the call
      // has no effect.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public void run() {
      // Any throwable goes to the RxJava global error handler instead of escaping into the Looper.
      try {
        task.run();
      } catch (Throwable t) {
        RxJavaPlugins.onError(t);
      }
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }
}
