/*
 * Holds one shared composable lambda with an element-scope receiver that forwards to a render
 * function drawing nothing, so the element has no content.
 */
package app.overlay

import androidx.compose.runtime.Composable
import app.navigation.layer.ScopedFocusComponent

internal object ElementSingletons {

    object ElementLambda {
        @Composable
        fun renderElement(scope: ScopedFocusComponent) {
            // Element without any content
        }
    }

    val elementLambda: @Composable ScopedFocusComponent.() -> Unit = {
        ElementLambda.renderElement(this)
    }
}
