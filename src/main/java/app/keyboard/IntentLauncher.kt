/*
 * Enters a SearchContext once per composition and returns it, running its paired clean-up function
 * when the composable leaves the composition.
 */
package app.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import de.meldalio.android.compose.intents.SearchContext

@Composable
fun rememberIntentHandler(): SearchContext {
    val (sc, clearTmp) = remember { SearchContext.enter() }
    DisposableEffect(clearTmp) {
        onDispose(clearTmp)
    }
    return sc
}
