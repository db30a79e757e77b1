package tvhs.model

/**
 * Implemented by models that expose their grid items as an ordered list.
 */
interface HasGridItems {
    fun getGridItems(): List<GridItem>
}

/** The grid items as a property (continue-watching lanes read them so). */
val HasGridItems.gridItems: List<GridItem> get() = getGridItems()
