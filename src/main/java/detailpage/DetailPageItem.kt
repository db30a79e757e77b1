package detailpage

import app.ui.paragraph.ParagraphContent

/**
 * The detail page's text sections in the form the VOD mappers build them; the page shows them as
 * [DetailPage.DetailPageCritiquesItem] and [DetailPage.DetailPageDetailInformationItem].
 */
object DetailPageItem {
    /** A critique: its author's line and its text. */
    data class DetailPageCritiquesItem(val authorName: String? = null, val text: String? = null)

    /** The details: a headline over its rows. */
    data class DetailPageDetailInformationItem(val headline: String? = null, val elements: List<ParagraphContent.ParagraphRow> = emptyList())
}
