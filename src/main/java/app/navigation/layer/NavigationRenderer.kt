/*
 * Composes a FocusContainer under the parent taken from elementHolder, hooks it into the parent's
 * messages and exposes it to content as the new elementHolder. The container is torn down when the
 * composable leaves composition.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import app.settings2.NavigationFlags
import de.meldalio.android.compose.navigation.NavigationException
import de.meldalio.android.compose.navigation.elementHolder
import de.meldalio.util.log.Logger

@Composable
fun LayerScope.renderNavigationHost(
    onGain: ((FocusComponent) -> Unit)? = null,
    onBlur: ((FocusComponent) -> Unit)? = null,
    onLoss: ((FocusComponent) -> Unit)? = null,
    onReturn: ((FocusComponent) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val parent = elementHolder.current
        ?: throw NavigationException("The element has no parent container.")

    val props = remember {
        FocusHandlers()
    }

    // These are reassigned on each recomposition, so the remembered container always invokes the
    // latest lambdas.
    props.onGain = onGain
    props.onBlur = onBlur
    props.onLoss = onLoss
    props.onReturn = onReturn

    if (NavigationFlags.isLoggingEnabled) {
        Logger.debug("Watcher", "render parent id ${parent.itemId}")
    }

    // Runs once per composition instance: it attaches the container to the parent's messages,
    // registers its focus action and builds one unmount that reverses both.
    val (fc, unmount) = remember {
        val fc = FocusContainer(props, parent)

        val detachContainerAction = parent.attachComponent(fc)
        val catchBlur = fc.buildFocusAction()

        parent.onFocusLost()

        val unmount = {
            detachContainerAction()
            catchBlur()
        }

        fc to unmount
    }

    // Disposal runs unmount, and keying on Unit keeps recomposition from restarting the effect.
    DisposableEffect(Unit, remember(unmount) {
        {
            object : DisposableEffectResult {
                override fun dispose() = unmount()
            }
        }
    })

    CompositionLocalProvider(elementHolder provides fc) {
        content()

        FocusEffect {
            parent.runOnFocus(null)
        }
    }
}
