package app.ui.paragraph

/**
 * Receiver for the paragraph composables; the companion object is the default instance.
 */
interface ParagraphContent {

    /**
     * A label/value pair for one line of a two-column list.
     */
    data class ParagraphRow(
        val key: String,
        val value: String)

    companion object : ParagraphContent
}
