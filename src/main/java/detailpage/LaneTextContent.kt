package detailpage

import androidx.compose.runtime.Composable
import app.ui.paragraph.ParagraphContent
import paragraph.detailOneColumn
import z.a_2

/**
 * Renders one [EventClock.LaneTextInfo] paragraph under the given headline.
 */
internal class LaneTextContent(
    private val headline: String,
    private val info:     EventClock.LaneTextInfo,
) {
    @Composable
    fun render(scope: a_2) {
        // The caller's headline goes first, then the headline and text from info as the second
        // headline and paragraph.
        ParagraphContent.detailOneColumn(
            headline                = headline,
            headlineText2           = info.headline(),
            paragraphText4          = info.text(),
        )
    }
}
