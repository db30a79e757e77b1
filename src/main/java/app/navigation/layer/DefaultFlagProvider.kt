/*
 * Holds a Compose mutable Boolean state, starting false, as the FlagProvider flag.
 */
package app.navigation.layer

import androidx.compose.runtime.mutableStateOf

class DefaultFlagProvider : FlagProvider {
    override val flag = mutableStateOf(false)
}
