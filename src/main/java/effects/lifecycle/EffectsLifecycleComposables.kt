/*
 * Defines two composable lambdas for the effects lifecycle demo. itemContent is handed to the demo
 * portal by the registrar and renders EffectsLifecycleDemo.Content. pageContent places SideEffect,
 * LaunchedEffect, DisposableEffect and remember calls before and after RenderChildren. Every log
 * line uses the shared TAG, so filtering on it shows the whole trace, and each message names its
 * effect kind and its position in the block.
 */
package effects.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.effects.EffectsLifecycleDemoIntent
import de.meldalio.util.log.Logger
import androidx.compose.foundation.layout.BoxScope

object EffectsLifecycleComposables {
    /**
     * The receiver is a RouteScope typed by the main router intent and the demo intent, matching
     * the typ that the registrar registers.
     */
    val itemContent: @Composable RouteScope<MainRouterIntent, EffectsLifecycleDemoIntent>.() -> Unit = {
        EffectsLifecycleDemo.Content()
    }

    // Logs each effect, remembered observer and child call so the order in which they run can be followed
    val pageContent: @Composable BoxScope.() -> Unit = {
        Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content")

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 1") }

        LaunchedEffect(Unit) {
            // The Unit key never changes, so this coroutine launches once when pageContent enters
            // composition, is not restarted by recomposition, and is cancelled when pageContent
            // leaves.
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - LaunchedEffect 1")
        }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 2") }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 3") }

        LaunchedEffect(Unit) {
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - LaunchedEffect 2")
        }

        remember { EffectsLifecycleDemo.TraceObserver("Content - RememberObserver 1") }

        DisposableEffect(Unit) {
            // With a constant key this block runs only on entry into composition, and its
            // onDispose runs when pageContent leaves composition.
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - DisposableEffect 1")
            onDispose {
                Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - DisposableEffect 1 - onDispose")
            }
        }

        remember { EffectsLifecycleDemo.TraceObserver("Content - RememberObserver 2") }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 4") }

        EffectsLifecycleDemo.RenderChildren()

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 5") }

        LaunchedEffect(Unit) {
            // This effect and SideEffect 5 to 8 are declared after RenderChildren, so the child's
            // composition logs fall between SideEffect 4 and SideEffect 5 in the trace.
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - LaunchedEffect 3")
        }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 6") }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 7") }

        remember { EffectsLifecycleDemo.TraceObserver("Content - RememberObserver 3") }

        DisposableEffect(Unit) {
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - DisposableEffect 2")
            onDispose {
                Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - DisposableEffect 2 - onDispose")
            }
        }

        remember { EffectsLifecycleDemo.TraceObserver("Content - RememberObserver 4") }

        SideEffect { Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - SideEffect 8") }

        LaunchedEffect(Unit) {
            // This is the last declared effect, and like the others it uses the Unit key, so it
            // logs only on entry into composition.
            Logger.debug(tag = EffectsLifecycleDemo.TAG, message = "Content - LaunchedEffect 4")
        }
    }
}
