package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.dp
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridContent
import epg.grid.EpgGridItem
import epg.grid.EpgGridRetrieveData
import epg.grid.EpgGridRetrieveItem
import epg.grid.EpgGridRow
import epg.grid.EpgGridScrollerPosition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpgGridCalculatorTest {
    private fun item(id: String, from: Int, to: Int) = EpgGridItem(id, from.dp, (to - from).dp, id)

    @Test
    fun theGridShowsTheItemsInTheViewportAndAsksForTheGaps() {
        val requests = mutableListOf<EpgGridRetrieveData>()
        val props = EpgGridContent(
            rows = listOf(
                EpgGridRow("r0", listOf(item("a", 0, 200), item("b", 200, 400), item("c", 400, 700))),
                EpgGridRow("r1", listOf(item("d", 0, 100), item("e", 500, 700))),
            ),
            scrollerPosition = EpgGridScrollerPosition(0.dp, 0.dp, EpgGridScrollDirection.Right, EpgGridScrollDirection.Down),
            focusData = null,
            nowData = null,
            onRetrieveData = { requests += it },
        )
        val config = EpgGridConfiguration(rowCount = 2, rowSize = 50.dp, windowWidth = 300.dp, gridWidth = 700.dp)

        val rows = EpgGridCalculator<String>().calculate(props, config, emptyList())!!

        // c starts where the 300 dp viewport ends; b is cut by it
        assertEquals(listOf("r0" to listOf("a", "b"), "r1" to listOf("d")), rows.map { row -> row.id to row.items.map { it.item.data } })
        // r1's gap 100..500 is asked for from its start up to the data window's end (400 dp with padding)
        assertEquals(listOf(EpgGridRetrieveData("r1", listOf(EpgGridRetrieveItem(100.dp, 400.dp)))), requests)
    }
}
