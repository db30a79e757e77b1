/*
 * Remembers one RefValue per call site and overwrites it with v on every recomposition.
 */
package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
public fun <T> rememberRef(v: T): ValueProvider<T> {
    val value = remember {
        RefValue(v)
    }

    value.setValue(v)

    return value
}
