/*
 * Shows a login-locked notification whose message counts down each second until a retry is
 * allowed. The timer's subscription sits in a companion field shared across calls, so starting a
 * new countdown disposes the old one and, with it, that countdown's notification subscription.
 * When the timer completes or is disposed, the notification subscription is disposed and a debug
 * line is logged.
 */
package app.logintest

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import app.login.LoginViewModel
import app.notification.NotificationModelImpl
import app.notification.NotificationService
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.util.log.Logger
import java.util.concurrent.TimeUnit

class LoginLockedNotifier {
    companion object {
        /**
         * Shared by every call; it holds the latest countdown so that the next call can dispose
         * it.
         */
        var lockedNotification: Disposable? = null

        /**
         * A time of zero or less yields the retry-now message, including the negative values
         * produced by the extra display ticks.
         */
        fun retryMessage(time: Long) = if (time > 0) {
            "Erneuter Login Versuch in $time Sekunden möglich."
        } else {
            "Erneuter Login Versuch jetzt möglich."
        }

        private fun onTimerDisposed(lockedNotification: Disposable) {
            val tag = getOverlayLoginTag()
            val logHandler = Logger.debugSink
            // Only log when debug output is enabled
            if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                logHandler(tag, "message: login locked message disposed as the timer was disposed", null, null, null)
            }
            lockedNotification.dispose()
        }

        private fun onLockedNotificationDisposed(lockedNotification: Disposable) {
            lockedNotification.dispose()
            val tag = getOverlayLoginTag()
            val logHandler = Logger.debugSink
            if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                logHandler(tag, "message: login locked message disposed", null, null, null)
            }
        }

        fun showLockedNotification(
            timeInSeconds: Long,
            notificationService: NotificationService,
            loginDialogModel: LoginViewModel? = null
        ): Disposable? {
            val notificationDisplayDelay = 3L
            // The notification outlives the lock by three seconds; for example, 10 seconds gives a
            // 13-second timeout and 13 ticks.
            val countInSeconds = timeInSeconds + notificationDisplayDelay
            val notification =
                NotificationModelImpl(
                    message = "empty",
                    notificationType = NotificationType.Info,
                    timeout = countInSeconds,
                    showAdditional = true,
                )
            // Set after construction, this replaces the placeholder message with the initial full
            // countdown.
            notification.message = retryMessage(timeInSeconds)

            val lockedNotificationDisposable =
                notificationService.observe(notification).subscribe()

            var counter = 0L
            // Any earlier countdown is disposed before it is replaced.
            lockedNotification?.dispose()
            // Ticks once per second and updates the countdown message
            lockedNotification =
                Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .take(countInSeconds)
                    .doOnNext(object : Consumer<Long> {
                        override fun accept(tick: Long) {
                            // The pre-increment makes the first tick show one second less; with 10
                            // seconds, the ticks show 9 down to 0 and then stay at retry-now.
                            notification.message = retryMessage(timeInSeconds - ++counter)
                            // Runs once, on the tick where the remaining time reaches zero.
                            if (timeInSeconds == counter) {
                                loginDialogModel?.isLoading = false
                            }
                        }
                    })
                    .doOnDispose { onTimerDisposed(lockedNotificationDisposable) }
                    .doOnComplete { onLockedNotificationDisposed(lockedNotificationDisposable) }
                    .subscribe()
            return lockedNotification
        }
    }
}
