package app.tiles

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.After
import fenvelor.FenveLor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class FenveLorEditorTest {
    private val remote = RemoteKeys()
    private var host: ComposeHostView? = null

    @After
    fun close() { host?.scene?.close() }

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

    /**
     * Sends [key], then draws frames for a second of real time: the editor's moves wait for their 510 ms
     * animations. The frame that ends one hands the move on to the main looper, so a last pass runs it
     * even when, under load, that frame is the window's last.
     */
    private fun ComposeHostView.pressAndSettle(key: KeyCodeConfig) {
        remote.press(key, this)
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) shownTexts()
        shownTexts()
    }

    @Test
    fun theEditModeShowsTheBarAndOkLeftAndSaveHandOnTheNewOrder() {
        val row = FenveLor.Row.Item(listOf(tile(1, "Alpha"), tile(2, "Beta"), FenveLor.FenveLorSpacer<Unit>(), tile(3, "Gamma")), 2)
        val saved = mutableListOf<Triple<Boolean, Array<String>, Array<String>>>()
        val host = hostDefaultLayer(remote) {
            TileDefaults.EditModeContent("t_EditMode", mutableStateOf(row), mutableStateOf(row), mutableStateOf(false), mutableStateOf(false), true,
                onSave = { saved += it })
        }.also { host = it }
        assertTrue(host.shownTexts().containsAll(listOf("+", "Alpha", "Beta", "Gamma", "Edit mode save")))

        // The focus starts on "+": three steps right reach Gamma behind the spacer, OK picks it up,
        // LEFT carries it before the spacer (past Beta), OK puts it down; DOWN, RIGHT, OK is Save.
        listOf(KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.OK_KEY, KeyCodeConfig.LEFT_KEY, KeyCodeConfig.OK_KEY)
            .forEach { host.pressAndSettle(it) }
        assertEquals(listOf("Alpha", "Gamma", "Beta"), host.shownTexts().filter { it in listOf("Alpha", "Beta", "Gamma") })
        listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.OK_KEY).forEach { host.pressAndSettle(it) }
        assertEquals(listOf(false to listOf("Alpha", "Gamma")), saved.map { it.first to it.second.toList() })
        assertEquals(listOf("Beta"), saved.single().third.toList())
    }
}
