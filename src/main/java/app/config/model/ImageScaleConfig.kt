package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.ImageScaleConfig")
data class ImageScaleConfig(
    val enabled: Boolean,
    val autoProtocol: Boolean,
    val resolution: ImageScaleResolution,
    val blackListUrls: List<String>? = null,
    val rules: List<ImageScaleRule>,
) {
    companion object {
        fun String.isUnscalable(): Boolean = startsWith("unscalable__")
        fun String.addUnscalablePrefix(): String {
            return "unscalable__${this}"
        }

        /** [url] with the unscalable prefix, in the function form the hidden menu calls. */
        @JvmName("prefixUnscalable")
        fun addUnscalablePrefix(url: String): String = url.addUnscalablePrefix()
        fun String.removeUnscalablePrefix(): String {
            return when (isUnscalable()) {
                true -> replace("unscalable__","")
                false -> this
            }
        }

        /**
         * An image address as a tile takes it: the image scaler fetches its source over the web, so an
         * http(s) address is handed on as it is (scaled when drawn), and any other (content://,
         * android.resource://, file://) is marked unscalable.
         */
        fun scaleUrl(url: String): String = when {
            url.startsWith("http://") || url.startsWith("https://") || url.isUnscalable() -> url
            else -> url.addUnscalablePrefix()
        }
    }

    /**
     * Compiled once on first use; a null list matches nothing, and an invalid pattern throws here
     * rather than at deserialization.
     */
    private val blackListPatterns by lazy {
        this.blackListUrls?.map { Regex(it) }.orEmpty()
    }
    /**
     * Keeps rule order, so findRule returns the first rule whose filter matches.
     */
    private val rulePairs by lazy {
        rules.map { rule -> Regex(rule.filter) to rule }
    }

    // Throws NoSuchElementException when no rule filter matches the url.
    fun findRule(url: String) = rulePairs.first { (pattern, _) -> pattern.matches(url) }.second
    /**
     * Whole-url match, not substring.
     */
    fun isBlackListed(url: String) = blackListPatterns.any { pattern -> pattern.matches(url) }
}
