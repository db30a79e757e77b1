/*
 * Builds a Compose test page whose buttons send notifications through the root component's
 * notification service, varying text, timeout, additive flag and type, and append whatever each
 * returned stream emits to a console log on the page. Each button calls show on that service and
 * subscribes to the returned Rx stream, and a doOnNext step writes each emission to the shared log
 * lines that the ConsoleLog at the bottom renders. One Rx Subject is a shared stop signal: streams
 * chained with takeUntil on it end when the "remove standards" button emits into it. Other buttons
 * test timing and load with delayed sends, a burst of 101 sends, or two endless coroutine loops
 * tied to the composition's coroutine scope.
 */
package app.layertest.notifications

import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel
import app.notification.NotificationModel2
import app.notification.show
import app.notification.notificationService as notificationLayer
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.coroutines.launchOnBackground
import app.demo4.DemoPageFrame
import app.keyboard.Spacings.medium as mediumArrangement
import app.logintest.LoginLockedNotifier
import app.compose.runtime.signalFlow
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope as RouteContext
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.app.dev.layertest.LayerNotificationTestIntent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

/**
 * Holds no members of its own; the page lives in the companion so callers reach it as
 * NotificationTests.Content or through the route-scope extension.
 */
public interface NotificationTests {

    /**
     * Both composables here are reached without an instance, and the extension only forwards its
     * receiver to Content.
     */
    companion object {

        /** The page as the portal calls it, with the route scope as receiver. */
        @Composable
        fun RouteContext<MainRouterIntent, LayerNotificationTestIntent>.content() = Content(this)

        /**
         * Lays out four rows of buttons and a log view inside a layer container. Click handlers
         * capture root, scope, subject and logLines from this call.
         */
        @Composable
        fun Content(ctx: RouteContext<MainRouterIntent, LayerNotificationTestIntent>) {
            // Read from the composition local at this point, because click handlers run outside
            // composition and cannot read it. Every button calls notificationLayer on this one
            // root.
            val root = LocalRootComponent.current
            // Rememberable coroutine scope that Compose cancels when this composable leaves the
            // composition. The LoadTest loops run in it, so leaving the page is what stops them.
            val scope = rememberCoroutineScope()
            // The cast lets the code call onNext on the result, which the "remove standards"
            // button does. The same object is the takeUntil argument in the per-second updater,
            // the long-text notification and the standard notification, so one emission ends all
            // three kinds of stream.
            val subject = signalFlow<Unit>() as Subject<Unit>
            // Kept by remember, so lines logged by earlier clicks survive recomposition. Every
            // doOnNext below appends here and "clear Log" empties it.
            val logLines = remember { ConsoleLog.LogLines() }

            // Wraps the whole test layout in the shared demo page frame.
            DemoPageFrame {
                // The container tag joins the class-level tag and the current route location's id
                // with a double underscore, so each location gets its own tag. On dismiss it
                // clears focus on the object the callback receives.
                LayerScope.DEFAULT.Container(
                    tag = "${NotificationTests.tag}__${ctx.location.id}",
                    onDismiss = { it.clearFocus() }
                ) {
                    // Stacks the four button rows and the log view vertically with the medium
                    // spacing.
                    Column(verticalArrangement = mediumArrangement) {
                        // Page heading shown above the button rows.
                        StringText("Layer Notification tests")
                        // First row: a notification whose text changes over time, two at once,
                        // three with the middle one disposed, and a long text.
                        Row(
                            horizontalArrangement = mediumArrangement
                        ) {
                            // Subscribes to the show stream and keeps its Disposable, then starts
                            // an Rx interval on its default scheduler. The interval ticks at 1 s,
                            // 2 s, 3 s and 4 s, and takeUntil ends it early if the shared subject
                            // emits. When the interval ends either way, doFinally disposes the
                            // notification subscription, so "Message:" lines stop after about four
                            // seconds or on "remove standards".
                            StyleCatalog.TaggedButton(
                                tag = "but1_1",
                                text = "notification + update",
                                onClick = {
                                    val model1 = NotificationModel("Message 1")
                                    val subscription = root.notificationLayer().show(model1)
                                        .doOnNext { result -> logLines.addLine("Message: $result") }
                                        .subscribe()

                                    // updates the shown text every second, at most four times
                                    Observable.interval(1000, TimeUnit.MILLISECONDS)
                                        .take(4)
                                        .takeUntil(subject)
                                        .doOnNext {
                                            // Changes the text of the same model object passed to
                                            // show. The millisecond timestamp differs on each
                                            // tick, so every tick sets a new value.
                                            model1.text = "Message 1\nTime: ${System.currentTimeMillis()}"
                                        }
                                        .doFinally {
                                            // Ties the notification subscription's lifetime to the
                                            // updater. Without this step the show stream stays
                                            // subscribed after the updates stop.
                                            subscription.dispose()
                                        }
                                        .subscribe()
                                }
                            )
                            // Sends two notifications back to back from one click. Their separate
                            // log prefixes show which stream emitted what and in which order.
                            StyleCatalog.TaggedButton(
                                tag = "but1_2",
                                text = "2 notifications",
                                onClick = {
                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Model 1"))
                                        .doOnNext {
                                            // Prefix "Message1" marks emissions from the first of
                                            // the pair.
                                            logLines.addLine("Message1: $it")
                                        }
                                        .subscribe()

                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Model 2"))
                                        .doOnNext {
                                            // Prefix "Message2" marks emissions from the second of
                                            // the pair.
                                            logLines.addLine("Message2: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Same as the two-notification button, except the middle subscription
                            // is disposed right after subscribe returns. Only what its stream
                            // delivers during subscribe itself can reach the "Message2" line,
                            // while the first and third stay subscribed.
                            StyleCatalog.TaggedButton(
                                tag = "but1_3",
                                text = "3 notifications + dispose",
                                onClick = {
                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Model 1"))
                                        .doOnNext {
                                            // Logs the first of the three, which keeps its
                                            // subscription.
                                            logLines.addLine("Message1: $it")
                                        }
                                        .subscribe()

                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Model 2"))
                                        .doOnNext {
                                            // Only reached by emissions delivered synchronously
                                            // within subscribe, because dispose follows
                                            // immediately.
                                            logLines.addLine("Message2: $it")
                                        }
                                        .subscribe()
                                        .dispose()

                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Model 3"))
                                        .doOnNext {
                                            // Logs the third, sent after the second was already
                                            // disposed.
                                            logLines.addLine("Message3: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Sends a multi-line text with timeoutSec = 10. It is also cut short
                            // by the shared subject, so "remove standards" ends its stream before
                            // the timeout value comes into play.
                            StyleCatalog.TaggedButton(
                                tag = "lText",
                                text = "long text",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                """This is a very very long notification message. It serves the simple purpose to show
how the system reacts, when such a long text needs to rendered as a notification.
Apart from this, it is pretty much useless""".trimMargin(),
                                                timeoutSec = 10
                                            )
                                        )
                                        .takeUntil(subject)
                                        .doOnNext {
                                            // The "Message Long" prefix tells these emissions
                                            // apart from the standard ones that the same subject
                                            // ends.
                                            logLines.addLine("Message Long: $it")
                                        }
                                        .subscribe()
                                }
                            )
                        }
                        // Second row: the stop signal, then standard, timed and additive
                        // notifications and the login-locked helper.
                        Row(
                            horizontalArrangement = mediumArrangement
                        ) {
                            // Emits one Unit into the shared subject. Every stream that is still
                            // active and chained with takeUntil(subject) completes, whichever
                            // button started it. Streams started after this click are not affected
                            // until the next click.
                            StyleCatalog.TaggedButton(
                                tag = "but2_1",
                                text = "remove standards",
                                onClick = {
                                    subject.onNext(Unit)
                                }
                            )
                            // A plain notification with default settings, tied to the shared stop
                            // signal.
                            StyleCatalog.TaggedButton(
                                tag = "but2_2",
                                text = "standard notif.",
                                onClick = {
                                    root.notificationLayer()
                                        .show(NotificationModel2("Standard Message"))
                                        .takeUntil(subject)
                                        .doOnNext { logLines.addLine("Message Std: $it") }
                                        .subscribe()
                                }
                            )
                            // Passes timeoutSec = 3 and, unlike the standard button, no takeUntil,
                            // so the stop button does not end this stream.
                            StyleCatalog.TaggedButton(
                                tag = "but2_3",
                                text = "notif. 3 sec",
                                onClick = {
                                    root.notificationLayer()
                                        .show(NotificationModel2("Message Timeout", timeoutSec = 3))
                                        .doOnNext {
                                            // Logs with a "Message 3sec" prefix.
                                            logLines.addLine("Message 3sec: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Additive notification with timeoutSec = 5. Pressing addi1 and addi2
                            // close together puts two additive requests with different timeouts (5
                            // and 15) in play.
                            StyleCatalog.TaggedButton(
                                tag = "but2_4",
                                text = "addi1",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Message Additional",
                                                timeoutSec = 5,
                                                isAdditive = true
                                            )
                                        )
                                        .doOnNext {
                                            // Uses the same "Message add" prefix as addi2, so the
                                            // two additive buttons are told apart in the log by
                                            // timing only.
                                            logLines.addLine("Message add: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Additive notification with the longer timeoutSec = 15.
                            StyleCatalog.TaggedButton(
                                tag = "but2_5",
                                text = "addi2",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Message Additional2",
                                                isAdditive = true,
                                                timeoutSec = 15
                                            )
                                        )
                                        .doOnNext {
                                            // Same prefix as addi1, see above.
                                            logLines.addLine("Message add: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Hands the count 10 and this page's notification service to the
                            // helper. Nothing here subscribes or logs, so this button adds no log
                            // lines.
                            StyleCatalog.TaggedButton(
                                tag = "but2_6",
                                text = "Login Locked (10)",
                                onClick = {
                                    LoginLockedNotifier.showLockedNotification(
                                        10,
                                        root.notificationLayer()
                                    )
                                }
                            )
                        }
                        // Third row: one button per NotificationType value used here (Error, Info,
                        // Locked, Success, Unlocked), each with default timeout and flags.
                        Row(
                            horizontalArrangement = mediumArrangement
                        ) {
                            // Only the type differs from a standard notification, so the rendering
                            // of each type can be compared.
                            StyleCatalog.TaggedButton(
                                tag = "but3_1",
                                text = "Error Message",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Error Message",
                                                type = NotificationType.Error
                                            )
                                        ).doOnNext {
                                            // Logs with the "Message Err" prefix.
                                            logLines.addLine("Message Err: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Info-type notification.
                            StyleCatalog.TaggedButton(
                                tag = "but3_2",
                                text = "Info Message",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Info Message",
                                                type = NotificationType.Info
                                            )
                                        ).doOnNext {
                                            // Logs with the "Message Info" prefix.
                                            logLines.addLine("Message Info: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Locked-type notification.
                            StyleCatalog.TaggedButton(
                                tag = "but3_3",
                                text = "Locked Message",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Locked Message",
                                                type = NotificationType.Locked
                                            )
                                        ).doOnNext {
                                            // Logs with the "Message Lock" prefix.
                                            logLines.addLine("Message Lock: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Success-type notification.
                            StyleCatalog.TaggedButton(
                                tag = "but3_4",
                                text = "Success Message",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "Success Message",
                                                type = NotificationType.Success
                                            )
                                        ).doOnNext {
                                            // Logs with the "Message Suc" prefix.
                                            logLines.addLine("Message Suc: $it")
                                        }
                                        .subscribe()
                                }
                            )
                            // Unlocked-type notification.
                            StyleCatalog.TaggedButton(
                                tag = "but3_5",
                                text = "UnLocked Message",
                                onClick = {
                                    root.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                "UnLocked Message",
                                                type = NotificationType.Unlocked
                                            )
                                        ).doOnNext {
                                            // Logs with the "Message Unlock" prefix.
                                            logLines.addLine("Message Unlock: $it")
                                        }
                                        .subscribe()
                                }
                            )
                        }
                        // Fourth row: timing and load tests, then clearing the log.
                        Row(
                            horizontalArrangement = mediumArrangement
                        ) {
                            // Sends two identical notifications, about 3 s and about 6 s after the
                            // click, from one coroutine. Both log under the same prefix, so their
                            // order in the log is the only way to tell them apart.
                            StyleCatalog.TaggedButton(
                                tag = "but4_1",
                                text = "Delayed Message",
                                onClick = {
                                    launchOnBackground {
                                        // Suspends rather than blocks, so the click handler
                                        // returns at once and the first send happens about three
                                        // seconds later.
                                        delay(3000)
                                        // First delayed send. Its subscription is never disposed
                                        // here.
                                        root.notificationLayer()
                                            .show(
                                                NotificationModel2(
                                                    "Message Delayed"
                                                )
                                            ).doOnNext {
                                                // Same prefix for both delayed sends.
                                                logLines.addLine("Message Delayed: $it")
                                            }
                                            .subscribe()
                                        // Measured from when the first send returns, so the second
                                        // comes about 6 s after the click, plus however long the
                                        // first show and subscribe took.
                                        delay(3000)
                                        // Second delayed send with the same text.
                                        root.notificationLayer()
                                            .show(
                                                NotificationModel2(
                                                    "Message Delayed"
                                                )
                                            ).doOnNext {
                                                // Logs the second delayed send.
                                                logLines.addLine("Message Delayed: $it")
                                            }
                                            .subscribe()
                                    }
                                }
                            )

                            // Sends a burst synchronously inside the click handler. The inclusive
                            // range 0..100 gives 101 show calls, each subscribed and none
                            // disposed.
                            StyleCatalog.TaggedButton(
                                tag = "but4_2",
                                text = "Many Messages",
                                onClick = {
                                    for (i in 0..100) {
                                        // Every iteration sends an identical model, so how the
                                        // service handles many equal notifications at once is what
                                        // shows.
                                        root.notificationLayer()
                                            .show(
                                                NotificationModel2(
                                                    "Many Messages"
                                                )
                                            ).doOnNext {
                                                // Can add up to 101 lines per emission round, one
                                                // per subscription.
                                                logLines.addLine("Many Messages: $it")
                                            }
                                            .subscribe()
                                    }
                                }
                            )
                            // Starts two endless loops on Dispatchers.Default: a plain
                            // notification with timeoutSec = 1 about every 12 ms (roughly 83 per
                            // second) and an additive one with timeoutSec = 2 about every 9 ms
                            // (roughly 111 per second). Each click starts two more loops that run
                            // alongside the earlier ones.
                            StyleCatalog.TaggedButton(
                                tag = "but4_3",
                                text = "LoadTest",
                                onClick = {
                                    // both loops run until the composition scope is cancelled
                                    scope.launch(Dispatchers.Default) {
                                        // The initial delay offsets the first send from the click,
                                        // as each later delay does within the loop.
                                        delay(12)
                                        // Loops until the coroutine is cancelled; there is no
                                        // other exit.
                                        do {
                                            // Subscribed from a Default-dispatcher thread, so show
                                            // and the log append run off the main thread here.
                                            root.notificationLayer()
                                                .show(
                                                    NotificationModel2("LoadTest", timeoutSec = 1)
                                                ).doOnNext {
                                                    // Appends from a background thread on every emission
                                                    // of every LoadTest send.
                                                    logLines.addLine("LoadTest: $it")
                                                }
                                                .subscribe()
                                            // Besides pacing the loop, delay is its only
                                            // cancellation point. Without it the loop would never
                                            // see the scope's cancellation and would spin forever.
                                            delay(12)
                                        } while (true)
                                    }
                                    scope.launch(Dispatchers.Default) {
                                        // A 9 ms step against the other loop's 12 ms, so the two
                                        // loops' sends keep shifting against each other; they meet
                                        // every 36 ms.
                                        delay(9)
                                        // Same endless loop shape as the plain one, with the
                                        // additive model.
                                        do {
                                            // Additive model with timeoutSec = 2, sent
                                            // concurrently with the plain loop's sends.
                                            root.notificationLayer()
                                                .show(
                                                    NotificationModel2(
                                                        "LoadTest (add)",
                                                        timeoutSec = 2,
                                                        isAdditive = true
                                                    )
                                                ).doOnNext {
                                                    // The "(add)" prefix separates this loop's lines
                                                    // from the plain loop's.
                                                    logLines.addLine("LoadTest (add): $it")
                                                }
                                                .subscribe()
                                            // Same pacing and cancellation role as the 12 ms delay
                                            // in the other loop.
                                            delay(9)
                                        } while (true)
                                    }

                                }
                            )
                            // Empties the remembered log lines. Running loops and subscriptions
                            // keep adding lines afterwards.
                            StyleCatalog.TaggedButton(
                                tag = "but4_4",
                                text = "clear Log",
                                onClick = {
                                    logLines.clear()
                                }
                            )
                        }
                        // 520.dp / 2 makes the log view 260 dp tall. It renders the same logLines
                        // object every button appends to.
                        ConsoleLog(
                            Modifier.height(520.dp / 2),
                            renderer = logLines
                        )
                    }
                }
            }
        }
    }
}
