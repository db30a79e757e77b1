package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable

/**
 * Observes [block] as a snapshot flow within the composition's coroutine scope and
 * returns the corresponding observable which is remembered across compositions.
 *
 * @param block reads the snapshot state to be observed
 * @return the remembered observable
 */
@Composable
public fun <T : Any> rememberCoroutineScope(block: () -> T): Observable<T> {
    val scope = rememberCoroutineScope()
    // Built once per call site, so a block passed in later recompositions is ignored.
    return remember {
        snapshotFlow(block).asObservable(scope.coroutineContext)
    }
}
