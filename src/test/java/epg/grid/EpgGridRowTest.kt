package epg.grid

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpgGridRowTest {
    @Test
    fun findItemLooksUpByIdAndTheLaterDuplicateWins() {
        val row = EpgGridRow(
            "ch1",
            listOf(
                EpgGridItem("a", 0.dp, 10.dp, "first"),
                EpgGridItem("b", 10.dp, 10.dp, "second"),
                EpgGridItem("a", 20.dp, 10.dp, "third"),
            ),
        )
        assertEquals("second", row.findItem("b")?.data)
        assertEquals("third", row.findItem("a")?.data)
        assertNull(row.findItem("c"))
    }
}
