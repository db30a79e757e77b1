package app.hidden.components

import androidx.compose.runtime.Composable
import hiddenview.settings.HiddenViewPlayerComponent
import hiddenview.settings.HiddenViewPlayerNavigation
import androidx.compose.foundation.layout.BoxScope as a_2

/**
 * Both arguments are ignored, so each item always renders one fixed screen.
 */
object PlayerExtraComposables {
    val item1: @Composable (a_2, String) -> Unit = { _, _ ->
        HiddenViewPlayerNavigation.render()
    }

    val item2: @Composable (a_2, String) -> Unit = { _, _ ->
        HiddenViewPlayerComponent.render()
    }

}
