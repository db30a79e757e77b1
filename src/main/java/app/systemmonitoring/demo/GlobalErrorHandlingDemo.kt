/*
 * Builds a developer demo screen whose buttons each raise a deliberate error through a different
 * reporting path, so the resulting monitoring output can be compared side by side. Content lays
 * out three columns inside a container keyed by the route location. The first column makes direct
 * SystemMonitoringEvents.reportError calls and runs Rx streams ending in captureErrors,
 * suppressErrors or completeOnError. The second launches coroutines given a coroutineErrorHandler
 * and runs coroutine-hosted Rx chains, and the third throws specific domain errors under fixed
 * GlobalClassIDs. Each button gets a stable tag from a shared counter read through remember, and
 * nothing runs until a button is clicked.
 */
package app.systemmonitoring.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.codeid.CodeID
import app.coroutines.coroutineErrorHandler
import app.coroutines.launchOnBackground as launchDefaultCoroutine
import app.coroutines.launchOnMain as launchMain
import app.coroutines.launchOnBackground as subscribeAsValue
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.rx.extensions.awaitFirst
import app.rx.extensions.logEvents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.player.errorHandling.PlaybackLiveGeneralError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.dev.systemmonitoring.GlobalErrorHandlingDemoIntent
import de.meldalio.errorhandling.IllegalArgumentException
import de.meldalio.errorhandling.OSBootReasonException
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.rxjava.observableFromSuspend
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportErrors as captureErrors
import de.meldalio.systemmonitoring.completeOnError
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.suppressErrors
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.delay

/**
 * A demo for global error handling
 */
interface GlobalErrorHandlingDemo {

    /**
     * Content lives in the companion, so callers reach it as GlobalErrorHandlingDemo.Content
     * without any instance of the interface.
     */
    companion object {

        /**
         * ctx is read only for its location id, which scopes the container below.
         */
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, GlobalErrorHandlingDemoIntent>,
        ) {
            // Reset to 0 on every recomposition, but each remember { counter++ } runs only on
            // first composition, so the tags are fixed by button order: btn0 to btn5 in the first
            // column, btn6 to btn11 in the second and btn12, btn13 in the third.
            var counter = 0
            DemoPageFrame {

                // The id joins TAG() and the route location id with a double underscore, so each
                // route location gets its own container id.
                LayerScope.Container(
                    id = "${TAG()}__${ctx.location.id}"
                ) {
                    Row(horizontalArrangement = Spacings.medium) {
                        Column(verticalArrangement = Spacings.medium) {
                            StringText(
                                text = "GlobalErrorHandling Demo"
                            )
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "IllegalArgumentException",
                            ) {
                                // Plain synchronous report from the click handler; this is the
                                // baseline case with only a message, tagged with this class's
                                // classID() and CodeID 1.
                                SystemMonitoringEvents.reportError(
                                    IllegalArgumentException("BaseError"),
                                    classID(),
                                    CodeID(1, "")
                                )
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "IllegalArgumentException 2",
                            ) {
                                SystemMonitoringEvents.reportError(
                                    IllegalArgumentException("Wrong url").apply {
                                        // The status code and endpoint are set on the exception
                                        // before it is reported, so this case differs from the
                                        // first by carrying HTTP context alongside CodeID 2.
                                        httpStatusCode = HttpStatusCodes.BadRequest
                                        endPoint = "http://www.provider.example"
                                    },
                                    classID(),
                                    CodeID(2, "")
                                )
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "IllegalArgumentError",
                            ) {
                                // Shares CodeID 2 with the previous button but sets no HTTP
                                // fields, so the two reports differ only in message and attached
                                // context.
                                SystemMonitoringEvents.reportError(
                                    IllegalArgumentException("Missing Argument!"),
                                    classID(),
                                    CodeID(2, "")
                                )
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Observable Capture"
                            ) {
                                // The three Rx buttons build the same source, whose suspend block
                                // throws before producing any value, and differ only in the error
                                // operator applied; take(1) and logEvents then show which terminal
                                // event, if any, gets through. subscribe() has no error callback,
                                // so an error that still reaches it goes to RxJava's global error
                                // handler.
                                observableFromSuspend {
                                        throw IllegalArgumentException("no argument")
                                    }
                                    .captureErrors(classID(), CodeID(224, ""))
                                    .take(1)
                                    .logEvents(TAG())
                                    .subscribe()
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Observable Suppress"
                            ) {
                                // Same failing source and code 224, passed through suppressErrors
                                // for comparison with the capture case above.
                                observableFromSuspend {
                                        throw IllegalArgumentException("no argument")
                                    }
                                    .suppressErrors(classID(), CodeID(224, ""))
                                    .take(1)
                                    .logEvents(TAG())
                                    .subscribe()
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Observable Complete"
                            ) {
                                // Same again with completeOnError; all three share the TAG() log
                                // tag, so their runs are told apart by order in the log.
                                observableFromSuspend {
                                        throw IllegalArgumentException("no argument")
                                    }
                                    .completeOnError(classID(), CodeID(224, ""))
                                    .take(1)
                                    .logEvents(TAG())
                                    .subscribe()
                            }
                        }
                        // Coroutine
                        Column(verticalArrangement = Spacings.medium) {
                            StringText(
                                text = "GlobalErrorHandling Coroutine"
                            )
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Coroutine launchDefaultCoroutine"
                            ) {
                                // The throw happens inside the launched coroutine after a 500 ms
                                // delay, so it is raised after the click handler has returned and
                                // goes to the coroutine launched with the coroutineErrorHandler,
                                // not to the caller.
                                launchDefaultCoroutine(coroutineErrorHandler(classID(), CodeID(224, ""))) {
                                    delay(500L)
                                    throw IllegalArgumentException("no argument 1")
                                }
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Coroutine launchMain"
                            ) {
                                // Same failure on the main launcher, with a distinct message so
                                // the two coroutine cases can be told apart in the reports.
                                launchMain(coroutineErrorHandler(classID(), CodeID(224, ""))) {
                                    delay(500L)
                                    throw IllegalArgumentException("no argument 2")
                                }
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Sam3BackChannelContinuePollingError"
                            ) {
                                // Reported under GlobalClassIDs.ServiceClientSam instead of this
                                // class's classID(), with a 10-second poll interval on the error.
                                SystemMonitoringEvents.reportError(Sam3BackChannelContinuePollingError(pollIntervalInSeconds = 10L), GlobalClassIDs.ServiceClientSam, CodeID(4, ""))
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "OSBootReasonException"
                            ) {
                                // Reported under GlobalClassIDs.OnBootReceiver with CodeID 0.
                                SystemMonitoringEvents.reportError(OSBootReasonException("unknown"), GlobalClassIDs.OnBootReceiver, CodeID(0, ""))
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Coroutine subscribeAsValue 1"
                            ) {
                                // subscribeAsValue is an import alias of launchOnBackground, the
                                // same function as launchDefaultCoroutine, here called without an
                                // error handler.
                                subscribeAsValue {
                                    delay(500L)
                                    // Trace: "Hello World" is non-blank, so map throws; if the
                                    // error passes through captureErrors, onErrorResumeNext swaps
                                    // it for a single "error" item, awaitFirst suspends until that
                                    // item arrives and the log reads result: error.
                                    Observable.just("Hello World").map {
                                        // Fails on purpose for any non-blank value
                                        if (it.isNotBlank()) throw IllegalArgumentException("no argument 1")
                                        it
                                    }.captureErrors(classID(), CodeID(224, ""))
                                        .onErrorResumeNext { Observable.just("error") }
                                        .awaitFirst()
                                        .let {
                                            Logger.d(TAG(), "result: $it")
                                        }
                                }
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "Coroutine subscribeAsValue 2"
                            ) {
                                subscribeAsValue {
                                    delay(500L)
                                    // The same failing map, but with completeOnError and no
                                    // onErrorResumeNext; "error" is handed to awaitFirst directly,
                                    // so the logged value depends on how completeOnError and that
                                    // awaitFirst overload handle the failed stream.
                                    Observable.just("Hello World").map {
                                        // Fails on purpose for any non-blank value
                                        if (it.isNotBlank()) throw IllegalArgumentException("no argument 2")
                                        it
                                    }.completeOnError(classID(), CodeID(224, ""))
                                        .awaitFirst("error")
                                        .let {
                                            Logger.d(TAG(), "result: $it")
                                        }
                                }
                            }
                        }
                        // Buttons here are labelled with codes and throw immediately, without a
                        // delay, each inside a background coroutine whose handler carries a fixed
                        // GlobalClassIDs value rather than classID().
                        Column(verticalArrangement = Spacings.medium) {
                            StringText(
                                text = "dtEventConstraints"
                            )
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "051170"
                            ) {
                                launchDefaultCoroutine(coroutineErrorHandler(GlobalClassIDs.PlayerListener, CodeID(1, ""))) {
                                    // Thrown as the coroutine's first step, so the failure happens
                                    // as soon as the coroutine starts and is attributed to
                                    // PlayerListener with CodeID 1.
                                    throw PlaybackLiveGeneralError("error", 1000)
                                }
                            }
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { counter++ }}",
                                text = "0x10510002"
                            ) {
                                launchDefaultCoroutine(coroutineErrorHandler(GlobalClassIDs.ServiceClientSam, CodeID(2, ""))) {
                                    // Same pattern with the refresh-token error under
                                    // ServiceClientSam and CodeID 2; ServiceClientSam is also the
                                    // class ID used for the polling error in the second column.
                                    throw Sam3InvalidRefreshTokenError("error")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
