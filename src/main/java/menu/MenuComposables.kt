/*
 * Holds four composable lambdas of type (BoxScope, String) -> Unit. Each one ignores both
 * arguments and renders a single settings component. They are created once when the object is
 * initialized, so every caller gets the same instance.
 */
package menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.lantenex.ComfortFeatureSettings
import app.lantenex.SearchResultsComponent
import app.lantenex.LanteNexBuyRentComponent
import de.meldalio.app.tv.pages.settings.subviews.lantenex.LanteNexAgeRatingComponent

object MenuComposables {
    val lanteNexLambda: @Composable (
        BoxScope, String
    ) -> Unit = { _, _ ->
        LanteNexAgeRatingComponent.Content()
    }
    val slotBLambda: @Composable (
        BoxScope, String
    ) -> Unit = { _, _ ->
        LanteNexBuyRentComponent.Content()
    }
    val slotCLambda: @Composable (
        BoxScope, String
    ) -> Unit = { _, _ ->
        ComfortFeatureSettings.Content()
    }
    val slotDLambda: @Composable (
        BoxScope, String
    ) -> Unit = { _, _ ->
        SearchResultsComponent.Content()
    }
}
