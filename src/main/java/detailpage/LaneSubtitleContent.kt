/*
 * Composable wrapper that shows one detail-information item as a two-column paragraph.
 */
package detailpage

import androidx.compose.runtime.Composable
import app.ui.paragraph.ParagraphContent
import androidx.compose.foundation.layout.BoxScope
import app.ui.paragraph.detailTwoColumns

/**
 * Renders one [DetailPage.DetailPageDetailInformationItem] paragraph (headline and rows).
 */
internal class LaneSubtitleContent(
    private val info: DetailPage.DetailPageDetailInformationItem,
) {
    @Composable
    fun render(scope: BoxScope) {
        // Null rows pass null; otherwise null entries are dropped, e.g. [a, null, b] becomes [a,
        // b].
        ParagraphContent.detailTwoColumns(
            title                   = info.headline,
            list                    = info.rows?.filterNotNull(),
        )
    }
}
