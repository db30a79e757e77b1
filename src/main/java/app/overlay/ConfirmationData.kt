/*
 * Holds whether a confirmation is required, plus optional headline and body texts.
 */
package app.overlay

data class ConfirmationData(
    val requireConfirmation : Boolean = false,
    val headline: String? = null,
    val body: String? = null,
)
