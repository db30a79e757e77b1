package tvhs.model

/**
 * Implemented by models that expose their grid items as an ordered list.
 */
interface HasGridItems {
    fun getGridItems(): List<GridItem>
}
