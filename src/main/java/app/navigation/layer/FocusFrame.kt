package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.meldalio.android.compose.navigation.elementHolder

/**
 * A focus frame over content that is composed later than the container around it (inside a
 * subcomposition, as BoxWithConstraints composes its content while it is measured): the frame opens
 * on the container as it is remembered, and the returned composable, drawn where the late content
 * starts, closes it once that content has been composed. The layer picks its focus as the last
 * frame closes (as each element's registration opens one and its FocusEffect closes it), so it
 * finds the elements of the late content too.
 */
@Composable
fun LayerScope.rememberFocusFrame(): @Composable () -> Unit {
    val parent: FocusNode = elementHolder.current ?: localComponent.current
    return remember {
        parent.onFocusLost()
        val frame: @Composable () -> Unit = { FocusEffect { parent.runOnFocus(null) } }
        frame
    }
}
