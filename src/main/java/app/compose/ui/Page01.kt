/*
 * A test page for router navigation. Content shows the intent data and buttons that start
 * navigation intents of different kinds through ctx.history. It also shows three counter buttons
 * and registers onLeave as the leave hook. onEnter and onLeave are suspend hooks that open a
 * confirmation dialog on DialogLayer.Layer1. Each suspends until the first MessageEvent arrives
 * and throws CancellationException for any other answer. onEnter instead posts a notification on
 * back navigation, and onLeave skips the dialog for high-priority intents.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.demo4.DemoPageFrame
import app.dialog.ConfirmMessage as DialogConfirmed
import app.dialog.MessageEvent
import app.dialog.createDialogService
import app.dialog.showMessage
import app.keyboard.Spacings.small as columnArrangement
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.notification.NotificationModel
import app.notification.notificationService
import app.rx.extensions.awaitFirst
import app.ui.button.TaggedButton
import app.ui.button.ButtonComponents
import compose.router.RouteEnterContext
import compose.router.RouteLeaveContext
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.routertest.RouterTest01Intent
import de.meldalio.app.dev.routertest.RouterTest02Intent
import java.util.concurrent.CancellationException
import kotlin.random.Random

/**
 * An interface with no members of its own; its companion holds the page's composables and route
 * hooks and is the receiver of the TAG extension.
 */
interface Page01 {
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, RouterTest01Intent>) {
            DemoPageFrame {
                // The container id joins TAG and the location id, so a location id "x" gives
                // "Page01__x" and each location gets its own container; a click on it clears
                // focus.
                LayerScope.Container(id = TAG + "__" + ctx.location.id,
                    onClick = { it.clearFocus() }) {

                    Column(
                        verticalArrangement = columnArrangement,
                        horizontalAlignment = Alignment.Start
                    ) {


                        // Shows the data of the intent that opened this location, for example
                        // "Page01 re-entry" after but1 was pressed.
                        StringText(text = "Page01: ${ctx.location.intent.data}")

                        // Starts a new Page01 intent from Page01 itself, so onEnter runs again for
                        // the new location.
                        ButtonComponents.TaggedButton(
                            tag = "but1",
                            text = "goto Page01",
                            onClick = { ctx.history.startIntentAsync(RouterTest01Intent("Page01 re-entry")) })
                        ButtonComponents.TaggedButton(
                            tag = "but2",
                            text = "goto Page02",
                            onClick = { ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) })
                        // Same target and intent type as but2, but also passes the exit marker
                        // "Test" to the history.
                        ButtonComponents.TaggedButton(
                            tag = "but3",
                            text = "goto Page02 with marker",
                            onClick = { ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry marker"), exitMarker = "Test") })
                        // Passes no intent, only the Exit type.
                        ButtonComponents.TaggedButton(
                            tag = "but4",
                            text = "exit",
                            onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Exit) })

                        ButtonComponents.TaggedButton(
                            tag = "but5",
                            text = "replace",
                            onClick = { ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry replace"), type = BaseIntentType.Replace) })

                        // Each call keeps its own saved counter, because rememberSaveable keys
                        // state by position in the composition.
                        CounterButton(id = "but6")
                        CounterButton(id = "but7")
                        CounterButton(id = "but8")
                        

                        // Ask for confirmation before the page is left
                        ctx.onLeave { onLeave(it) }
                    }
                }
            }
        }

        @Composable
        fun CounterButton(id: String, modifier: Modifier = Modifier) {
            // The random start in 0..9 (the upper bound 10 is exclusive) is drawn only on first
            // composition; after that the saved value is restored, including across saved-state
            // restoration.
            val counter = rememberSaveable { mutableStateOf(Random(System.currentTimeMillis()).nextInt(0, 10)) }
            ButtonComponents.TaggedButton(
                modifier = modifier,
                tag = id,
                text = "Counter: ${counter.value}",
                onClick = { counter.value = counter.value+1 })
        }

        suspend fun onEnter(context: RouteEnterContext<MainRouterIntent, RouterTest01Intent>) {
            // Back navigation only notifies and never asks, so returning to this page cannot be
            // refused here.
            if (context.location.isBackNavigation) {
                // subscribe() starts the notification without waiting, so onEnter returns at once
                // in this branch.
                context.rootComponent.notificationService()
                    .observe(NotificationModel("enter Page 1 with back navigation!"))
                    .subscribe()
            } else {
                // awaitFirst suspends until the first MessageEvent; an exception thrown in map
                // leaves onEnter through awaitFirst.
                context.rootComponent
                    .createDialogService(DialogLayer.Layer1)
                    .showMessage("OK enter Page 1?", "")
                    .filter { m-> m is MessageEvent }
                    // Any answer other than a confirmation cancels the navigation
                    .map { m->
                        when(m) {
                            is DialogConfirmed -> Unit
                            else -> throw CancellationException(m.javaClass.simpleName)
                        }
                    }
                    .awaitFirst()
            }
        }

        suspend fun onLeave(context: RouteLeaveContext<MainRouterIntent>) {
            // Intents with High priority leave without a dialog; every other priority must be
            // confirmed.
            if (context.options.priority != BaseIntentPriority.High) {
                context.rootComponent
                    .createDialogService(DialogLayer.Layer1)
                    .showMessage("OK leave Page 1?","")
                    .filter { m-> m is MessageEvent }
                    // Any answer other than a confirmation cancels the navigation
                    .doOnNext { m->
                        when(m) {
                            is DialogConfirmed -> m
                            else -> throw CancellationException(m.javaClass.simpleName)
                        }
                    }
                    .awaitFirst()
            }
        }
    }
}
