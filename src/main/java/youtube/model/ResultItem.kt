package youtube.model

import kotlinx.serialization.Serializable

/** One search result: its snippet holds the title, description and thumbnails. */
@Serializable
data class ResultItem(
    val snippet: MetadataSnippet? = null
)
