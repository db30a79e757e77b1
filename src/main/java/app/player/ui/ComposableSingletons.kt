/*
 * Holds one composable lambda that registers a layer-scope key handler for the right and left
 * keys, using the Post component type and a handler that always returns true.
 */
package app.player.ui

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.KeyComponentType

internal object ComposableSingletons {
    /**
     * Being a property of an object, it is created once, so every caller shares the same lambda
     * instance.
     */
    val lambda: @Composable () -> Unit = {
        LayerScope.Key(
            KeyFilter(listOf(KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.LEFT_KEY)),
            KeyComponentType.Post,
            { true }
        )
    }
}
