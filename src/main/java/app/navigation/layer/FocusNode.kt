/*
 * A node in the focus tree with an id. It runs actions on focus, moves focus by direction, reacts
 * to focus loss, and builds focus actions for components, which may throw NavigationException.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.MoveFocusDirection
import de.meldalio.android.compose.navigation.NavigationException

interface FocusNode : FocusMessageHandler, KeyHandlerRegistrar {
    val itemId: String
    fun runOnFocus(action: (() -> Unit)?)
    fun moveFocus(direction: MoveFocusDirection)
    @Throws(NavigationException::class)
    fun getFocusAction(component: FocusComponent): () -> Unit
    fun onFocusLost()
}
