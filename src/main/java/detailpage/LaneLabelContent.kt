/*
 * Composable wrapper that shows one critiques item as a single-column paragraph.
 */
package detailpage

import androidx.compose.runtime.Composable
import app.ui.paragraph.ParagraphContent
import androidx.compose.foundation.layout.BoxScope
import app.ui.paragraph.detailOneColumn

/**
 * Renders one [DetailPage.DetailPageCritiquesItem] paragraph under the given headline.
 */
internal class LaneLabelContent(
    private val headline: String,
    private val info:     DetailPage.DetailPageCritiquesItem,
) {
    @Composable
    fun render(scope: BoxScope) {
        // Element id is the constructor headline, not the item's headline; the item supplies title
        // and subtitle text.
        ParagraphContent.detailOneColumn(
            elementId               = headline,
            title                   = info.headline,
            subtitle                = info.text,
        )
    }
}
