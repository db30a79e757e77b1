/*
 * Gives null when no item has the id or its registration is another type.
 */
package layers

import app.navigation.layer.FocusRegistry

fun FocusRegistry.findController(id: String): LayerController? {
    return getItem(id)?.registration as? LayerController
}
