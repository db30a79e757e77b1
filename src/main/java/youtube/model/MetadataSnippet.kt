package youtube.model

import app.xml.asList
import java.time.ZonedDateTime
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer

@Serializable
data class MetadataSnippet(
    @Serializable(with = ZonedDateTimeSerializer::class)
    private val publishedAt: ZonedDateTime? = null,
    private val channelId: String? = null,
    private val title: String? = null,
    private val description: String? = null,
    val thumbnails: Thumbnails? = null,
    private val channelTitle: String? = null,
    private val liveBroadcastContent: String? = null
) {

    companion object {
        /**
         * Built once, on first parse; each call then makes its own document builder.
         */
        private val DOCUMENT_BUILDER_FACTORY = lazy { DocumentBuilderFactory.newInstance() }
        private val getDocumentBuilderFactory get() = DOCUMENT_BUILDER_FACTORY
        private val getBuilderFactory get() = getDocumentBuilderFactory.value
    }

    // Resolves XML entities in the text; falls back to the raw text if it can't be parsed.
    val getDescription: String? get() {
        val value = description ?: return null
        return runCatching {
            // The root element turns plain text into a well-formed document, e.g. "Tom &amp;
            // Jerry" reads back as "Tom & Jerry".
            val inputStream = ("<string>${value}</string>" + '\n')
                .toByteArray()
                .inputStream()

            inputStream.use { isValue ->
                val document = getBuilderFactory.newDocumentBuilder().parse(isValue)
                // textContent joins all nested text, so markup inside the value is dropped: "a
                // <b>x</b>" gives "a x".
                document.getElementsByTagName("string")
                    .asList
                    .firstOrNull()
                    ?.textContent
            }
        }.getOrElse {
            // Undefined entities such as &nbsp; or a stray '<' make parsing throw, so the raw text
            // is kept.
            value
        }
    }

    // Resolves XML entities in the text; falls back to the raw text if it can't be parsed.
    val getTitle: String? get() {
        val value = title ?: return null
        return runCatching {
            val inputStream = ("<string>${value}</string>" + '\n')
                .toByteArray()
                .inputStream()

            inputStream.use { isValue ->
                val document = getBuilderFactory.newDocumentBuilder().parse(isValue)
                document.getElementsByTagName("string")
                    .asList
                    .firstOrNull()
                    ?.textContent
            }
        }.getOrElse {
            value
        }
    }
}
