/*
 * Immutable value holder for optional text, two optional icons and a flag.
 */
package app.tv.teaser

data class BatchData(
    val text: String? = null,
    val icon: Int? = null,
    val extraIcon: Int? = null,
    val extraText: Boolean = false
)
