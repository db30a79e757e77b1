package de.meldalio.android.compose.grid

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import compose.router.LocationValue
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridFocusPosition
import epg.grid.EpgGridItem
import epg.grid.EpgGridPosition
import epg.grid.EpgGridRow
import epg.grid.EpgGridState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpgGridFocusManagerTest {
    private fun item(id: String, from: Int, to: Int) = EpgGridItem(id, from.dp, (to - from).dp, id)

    @Test
    fun theFocusWalksToTheNextItemAndDownARowWhileTheGridScrollsAlong() {
        val config = EpgGridConfiguration(rowCount = 2, rowSize = 50.dp, windowWidth = 500.dp, gridWidth = 1000.dp)
        val model = EpgGridState(LocationValue(EpgGridFocusPosition(10.dp, 0.dp)), mutableStateOf(EpgGridPosition(0.dp, 0.dp)))
        val manager = EpgGridFocusManager<String>(config, model)
        val focused = mutableListOf<String>()
        manager.updateRows(
            listOf(EpgGridRow("r0", listOf(item("a", 0, 200), item("b", 200, 600))), EpgGridRow("r1", listOf(item("c", 0, 1000)))),
            config,
        ) { focused += it.data }
        manager.setFocused(true)

        manager.focusNextItem()
        manager.updateFocusedItemState()
        // b's end (600) lies past the window's right edge less the safe area: the grid follows
        assertEquals(120.dp, model.gridPosition.value.posX)

        manager.moveFocusNext(1)
        manager.updateFocusedItemState()
        assertEquals(listOf("a", "b", "c"), focused)
        // the last row passes the focus on
        assertFalse(manager.moveFocusNext(1))
    }
}
