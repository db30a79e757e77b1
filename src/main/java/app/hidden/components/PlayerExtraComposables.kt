/*
 * Holds two content lambdas of the side-navigation entry shape. Each ignores its BoxScope and
 * String arguments and renders one hidden-view player screen.
 */
package app.hidden.components

import androidx.compose.runtime.Composable
import hiddenview.settings.HiddenViewPlayerComponent
import hiddenview.settings.HiddenViewPlayerNavigation
import androidx.compose.foundation.layout.BoxScope

object PlayerExtraComposables {
    val item1: @Composable (BoxScope, String) -> Unit = { _, _ ->
        HiddenViewPlayerNavigation.render()
    }

    val item2: @Composable (BoxScope, String) -> Unit = { _, _ ->
        HiddenViewPlayerComponent.render()
    }

}
