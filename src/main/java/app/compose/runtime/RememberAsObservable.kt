package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable

/** What [provider] reads from the composition's state, as an observable: its value, then each change. */
@Composable
fun <T : Any> rememberAsObservable(provider: () -> T): Observable<T> =
    remember(provider) { snapshotFlow(provider).asObservable() }
