/*
 * Keeps an in-memory list of grid rows of text cells and reports each change through two
 * callbacks. Each method builds new lists and replaces rows; the public methods then pass the full
 * rows to onDataGrid. addSection instead gives onDataRow one placeholder item per row. The init
 * block seeds nine rows, so both callbacks already fire while the object is being constructed. Row
 * ids run ID_0, ID_1 and so on, and one item counter numbers items across all rows. addEdgeItem
 * and renameRandomItem pick their rows with a generator seeded from the current time.
 */
package app.gridtest.ui

import androidx.compose.ui.unit.dp
import epg.grid.EpgGridItem
import epg.grid.EpgGridRetrieveData
import epg.grid.EpgGridRow
import kotlin.random.Random

class GridDataController(
    private val onDataGrid: (List<EpgGridRow<CellText>>) -> Unit,
    private val onDataRow: (List<EpgGridRow<CellText>>) -> Unit
) {

    /**
     * Suffix for row ids; it is never reset, so an id is not reused after its row is removed.
     */
    private var idCounter = 0
    /**
     * Next item id, shared by all rows, by edge items and by the temp items from fillMissingData.
     */
    private var itemIdCounter = 0
    /**
     * Numbers the labels written by renameRandomItem.
     */
    private var updateCounter = 0
    private val random = Random(System.currentTimeMillis())
    /**
     * Each change assigns a new list to this field.
     */
    private var rows = listOf<EpgGridRow<CellText>>()

    /**
     * Sizes are halved throughout: 100.dp / 2 is a posX of 50dp, and 260.dp / 2 is a width of
     * 130dp.
     */
    init {
        addDefaultSection()
        addDefaultSection()
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    100.dp / 2,
                    260.dp / 2,
                    CellText("Hello")
                )
            )
        )
        // Items span 50–180dp and 250–300dp, leaving a gap from 180dp to 250dp.
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    100.dp / 2,
                    260.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    500.dp / 2,
                    100.dp / 2,
                    CellText("Hello")
                )
            )
        )
        // Empty rows stay in the list; addEdgeItem leaves a picked empty row as it is.
        addSection(emptyList())
        // The first item starts at -50dp and ends at 50dp, and each later item starts where the
        // previous one ends.
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    (-100.dp) / 2,
                    200.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    100.dp / 2,
                    260.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    360.dp / 2,
                    100.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    460.dp / 2,
                    500.dp / 2,
                    CellText("Hello")
                ),
            )
        )
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    0.dp / 2,
                    200.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    200.dp / 2,
                    260.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    460.dp / 2,
                    100.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    560.dp / 2,
                    320.dp / 2,
                    CellText("Hello")
                ),
            )
        )
        addSection(emptyList())
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    100.dp / 2,
                    260.dp / 2,
                    CellText("Hello")
                )
            )
        )
    }

    /**
     * Appends the row, then reports every row to onDataRow as a single item at 0dp, 150dp wide,
     * whose id and text are the row id. The row's real items are left out of that report, and
     * onDataGrid is not called here.
     */
    private fun addSection(items: List<EpgGridItem<CellText>>) {
        rows = rows + EpgGridRow("ID_${idCounter++}", items)
        onDataRow.invoke(
            rows.map { row ->
                EpgGridRow(
                    row.id, listOf(
                        EpgGridItem(
                            row.id,
                            0.dp / 2,
                            300.dp / 2,
                            CellText(row.id)
                        )
                    )
                )
            }
        )
    }

    /**
     * Throws if rows is empty; a picked row with no items is left as it is. Left: first item at 0dp gives posX
     * -80dp; right: last item at 100dp, 200dp wide gives 300dp.
     */
    fun addEdgeItem(left: Boolean) {
        // The upper bound of nextInt is exclusive, so any index from 0 to size - 1 can be picked.
        val row = rows[random.nextInt(0, rows.size)]
        if (row.items.isEmpty()) return
        val width = 160.dp / 2
        // Takes first and last as the edges because every row's items are built and kept in
        // ascending posX order.
        val posX = if (left) row.items.first().posX - width else row.items.last().posX + row.items.last().width
        val rowItems = if (left) { listOf(EpgGridItem("${itemIdCounter++}", posX, width, CellText("Hello"))) + row.items } else { row.items + EpgGridItem("${itemIdCounter++}", posX, width, CellText("Hello")) }
        val changedRow = EpgGridRow(row.id, rowItems)
        // Rebuilds the list so that the changed row keeps the picked row's position.
        rows = rows.map {
            if (it == row) {
                changedRow
            } else {
                it
            }
        }
        onDataGrid.invoke(rows)
    }

    /**
     * Adds a row of two back-to-back items, at 0–100dp and 100–300dp. It then calls onDataGrid
     * itself, because addSection does not.
     */
    fun addDefaultSection() {
        addSection(
            listOf(
                EpgGridItem(
                    "${itemIdCounter++}",
                    0.dp / 2,
                    200.dp / 2,
                    CellText("Hello")
                ),
                EpgGridItem(
                    "${itemIdCounter++}",
                    200.dp / 2,
                    400.dp / 2,
                    CellText("Hello")
                )
            )
        )
        onDataGrid.invoke(rows)
    }

    /**
     * For each entry, adds temp items labelled Temp at the given posX and width to the row with
     * that id. first throws NoSuchElementException if the id is no longer in rows, for example
     * after takeRows. onDataGrid fires once at the end, even if nothing changed.
     */
    fun fillMissingData(missingData: List<EpgGridRetrieveData>) {
        missingData.forEach { data ->
            val row = rows.first { it.id == data.id }
            val missingRowItemData = data.items.map {
                EpgGridItem(
                    "${itemIdCounter++}", it.posX, it.width, CellText("Temp"), temp = true
                )
            }
            if (missingRowItemData.isNotEmpty()) {
                // Re-sorts by posX so that filled items land between existing ones, for example a
                // temp item at 180dp falls between items at 50dp and 250dp. sortedWith is stable,
                // so items with equal posX keep their order.
                val changedRow = EpgGridRow(row.id, (row.items + missingRowItemData).sortedWith(ItemPositionComparator()))
                rows = rows.map {
                    if (it == row) {
                        changedRow
                    } else {
                        it
                    }
                }
            }
        }
        onDataGrid.invoke(rows)
    }

    /**
     * A count above the size keeps all rows; a negative count makes take throw
     * IllegalArgumentException.
     */
    fun takeRows(numberOfRows: Int) {
        rows = rows.take(numberOfRows)
        onDataGrid.invoke(rows)
    }

    /**
     * rows[0] throws on an empty list; minus removes the first element equal to it.
     */
    fun removeFirstSection() {
        rows = rows - rows[0]
        onDataGrid.invoke(rows)
    }

    /**
     * Throws from nextInt when rows is empty. An empty picked row is skipped, but onDataGrid still
     * fires.
     */
    fun renameRandomItem() {
        val row = rows[random.nextInt(0, rows.size)]
        if (row.items.isNotEmpty()) {
            val randomIndex = random.nextInt(0, row.items.size)
            val randomItem = row.items[randomIndex]
            val changedRow = EpgGridRow(
                row.id,
                row.items.take(randomIndex) +
                        randomItem.copy(data = CellText("Update ${updateCounter++}")) +
                        row.items.takeLast(maxOf(0, row.items.size - randomIndex - 1))
            )
            rows = rows.map {
                if (it == row) {
                    changedRow
                } else {
                    it
                }
            }
        }
        onDataGrid.invoke(rows)
    }

    /**
     * Compares by posX only, ignoring width and id.
     */
    private class ItemPositionComparator : Comparator<EpgGridItem<CellText>> {
        override fun compare(o1: EpgGridItem<CellText>, o2: EpgGridItem<CellText>): Int {
            return compareValues(o1.posX, o2.posX)
        }
    }

}
