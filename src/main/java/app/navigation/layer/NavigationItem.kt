package app.navigation.layer

internal class NavigationItem(val itemId: String) {
    init {
        IdValidator.validateId(itemId)
    }

    var index = 0

    /**
     * This matches renderLayer's default id, so a layer rendered without an id is root.
     */
    fun isRoot(): Boolean = itemId == "root"
}
