/*
 * Supplies an empty BoxScope composable lambda for any place that needs a slot lambda.
 */
package app.devicecontrol.pages

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

internal object PageEmptyPlaceholder {

    // Renders nothing.
    val lambda: @Composable (BoxScope.() -> Unit) = {

    }

}
