package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow

/**
 * Observes [block] as a snapshot flow within the composition's coroutine scope and
 * returns the corresponding observable which is remembered across compositions.
 *
 * @param block reads the snapshot state to be observed
 * @return the remembered observable
 */
@Composable
public fun <T> rememberCoroutineScope(block: () -> T): Gc.g_2<T> {
    val scope = rememberCoroutineScope()
    // Built once per call site, so a block passed in later recompositions is ignored.
    return remember {
        Ve.d_2.b(
            snapshotFlow(block),
            scope.coroutineContext
        )
    }
}
