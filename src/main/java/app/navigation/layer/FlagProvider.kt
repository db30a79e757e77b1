/*
 * Exposes one read-only Compose Boolean state, implemented by DefaultFlagProvider.
 */
package app.navigation.layer

import androidx.compose.runtime.State

interface FlagProvider {
    val flag: State<Boolean>
}
