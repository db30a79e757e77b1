package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import de.meldalio.android.compose.navigation.NavigationException
import de.meldalio.android.compose.navigation.elementHolder
import kotlinx.coroutines.delay

@Composable
public fun LayerScope.referenceStart(
    timeoutMillis: Long = 1000,
): @Composable () -> Unit {
    val root = elementHolder.current ?: throw NavigationException("The element has no parent container.")

    // Runs at most once, either after the timeout or when leaving the composition.
    val resolveEmpty = remember {
        root.onFocusLost()
        var groupStarted = true
        val resolve = {
            if (groupStarted) {
                groupStarted = false
                root.runOnFocus {}
            }
        }
        resolve
    }

    // Both the timeout and disposal call resolveEmpty, so whichever happens first enqueues and the
    // other does nothing.
    LaunchedEffect(Unit) {
        delay(timeoutMillis)
        resolveEmpty()
    }

    DisposableEffect(Unit) {
        onDispose { resolveEmpty() }
    }

    return { FocusEffect(resolveEmpty) }
}

/** [referenceStart] as the lazy column demo 2 names it: the marker its sticky header places. */
@Composable
public fun LayerScope.rememberMarker(): @Composable () -> Unit = referenceStart()

/** [referenceStart] as the settings subviews name it: the anchor their first focus resolves to. */
@Composable
public fun LayerScope.focusAnchor(): @Composable () -> Unit = referenceStart()

/** [referenceStart] as the recording settings page names it: the anchor its focus returns to as the page is drawn again. */
@Composable
public fun LayerScope.rememberFocusRestorer(): @Composable () -> Unit = referenceStart()
