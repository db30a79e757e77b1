/*
 * Holds an empty composable element body for a focus component scope.
 */
package app.article

import androidx.compose.runtime.Composable
import app.navigation.layer.ScopedFocusComponent

object ArticleElementComposables {

    val elementContent: @Composable ScopedFocusComponent.() -> Unit = {
    }
}
