/*
 * Holds one line of a grid: its line number and the list of items wrapped onto that line, compared
 * and hashed by value over both fields.
 */
package app.list

class GridRow<ItemType>( // currrent line number
        val lineNumber: Int,    // wrapped items for this particular line
        val wrappedItems: List<ListItem<ItemType>>
)
{
    /**
     * Equal when line numbers match and the item lists are equal; the type argument is not
     * checked, so rows of different ItemType with equal contents compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridRow<*>) return false

        if (lineNumber != other.lineNumber) return false
        if (wrappedItems != other.wrappedItems) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares.
        var result = lineNumber.hashCode()
        result = 31 * result + wrappedItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "GridRow(lineNumber=$lineNumber, wrappedItems=$wrappedItems)"
    }
}
