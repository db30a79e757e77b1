package app.tiles

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FenveLorEditorTest {

    private fun tile(id: Int, sortId: String, locked: Boolean = false) =
        FenveLor.FenveLorTileEditMode<Unit>(id = id, sortId = sortId, title = sortId, locked = locked)

    @Test
    fun selectedTileMovesPastLockedTilesAndTheSnapshotHoldsTheNewOrder() {
        val row = FenveLor.Row.Item(listOf(tile(1, "a"), tile(2, "b"), tile(3, "l", locked = true), FenveLor.FenveLorSpacer<Unit>(), tile(4, "c")), 3)
        val editor = FenveLorEditor(row, FenveLor.Row.EmptyRow<Unit>(), false)
        assertTrue(editor.tiles.value[0] is FenveLor.FenveLorAddButton)
        assertFalse(editor.hasChanges())

        // B moves left to the first slot: no unlocked tile before it, so its left arrow goes off.
        assertEquals(-1, editor.toggleTileSelection(2))
        assertTrue(editor.swapWithPreviousTile())
        editor.moveSelectedTileBackward()
        val b = editor.tiles.value[1] as FenveLor.FenveLorTileEditMode<Unit>
        assertEquals("b", b.sortId)
        assertEquals(Tiles.Constants.MovingBehavior.Disabled, b.editModeLeftMovingBehavior)
        editor.deselectTile(2)

        // A moves right: the locked tile keeps its slot, A trades places with C behind the spacer.
        editor.toggleTileSelection(1)
        assertTrue(editor.swapWithNextTile())
        editor.moveSelectedTileForward()
        assertTrue(editor.hasChanges())
        val (auto, first, second) = editor.tileSnapshot
        assertFalse(auto)
        assertArrayEquals(arrayOf("b", "c", "l"), first)
        assertArrayEquals(arrayOf("a"), second)
    }
}
