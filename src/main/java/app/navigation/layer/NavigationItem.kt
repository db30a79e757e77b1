/*
 * Carries a layer id, checked by validateId on construction, and a mutable index.
 */
package app.navigation.layer

class NavigationItem(val itemId: String) {
    init {
        validateId(itemId)
    }

    var index = 0

    fun isRoot(): Boolean = itemId == "root"
}
