package detailpage

import androidx.compose.runtime.Composable
import app.ui.paragraph.ParagraphContent
import paragraph.detailTwoColumns
import z.a_2

/**
 * Renders one [EventClock.LaneSubtitleInfo] paragraph (headline and rows).
 */
internal class LaneSubtitleContent(
    private val info: EventClock.LaneSubtitleInfo,
) {
    @Composable
    fun render(scope: a_2) {
        // The headline from info fills the first column and its rows fill the second; no caller
        // headline is taken.
        ParagraphContent.detailTwoColumns(
            column1Text2            = info.headline(),
            column2Rows             = info.rows(),
        )
    }
}
