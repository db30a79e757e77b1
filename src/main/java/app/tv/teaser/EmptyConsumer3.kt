/*
 * A FocusComponent callback whose invoke ignores the component and does nothing.
 */
package app.tv.teaser

import app.navigation.layer.FocusComponent

internal object EmptyConsumer3 : (FocusComponent) -> Unit {
    override fun invoke(component: FocusComponent) {
    }
}
