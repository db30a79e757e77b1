package app.list

class ListItem<TItem>(  // ID or index of the item in the items list
        val dataIndex: Int,
        val data: TItem? = null,
        val isTemporary: Boolean = false
) {
    /** An item [id] holding [data], as the wheel list page builds it. */
    constructor(id: Int, data: TItem?) : this(dataIndex = id, data = data, isTemporary = false)

    /** The item's data, as the list rows read it. */
    val value: TItem? get() = data

    /** The item's number as the list rows show it beside the data: its index (a guess). */
    val version: Int get() = dataIndex

    /** [dataIndex] under the name the TV-provider demo's channel row reads. */
    val index: Int get() = dataIndex

    /**
     * Items are equal only when the index, the data and the temporary flag all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListItem<*>) return false

        if (dataIndex != other.dataIndex) return false
        if (data != other.data) return false
        if (isTemporary != other.isTemporary) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataIndex.hashCode()
        // Null data hashes as 0, so two items with null data and matching fields hash alike.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + isTemporary.hashCode()
        return result
    }

    override fun toString(): String {
        return "ListItem(dataIndex=$dataIndex, data=$data, isTemporary=$isTemporary)"
    }
}
