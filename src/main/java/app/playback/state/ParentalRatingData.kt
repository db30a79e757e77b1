/*
 * Parental rating state for live content, with defaults of no id, an empty title, rating -1,
 * service NONE and every flag false.
 */
package app.playback.state

import de.meldalio.android.compose.player.TVServiceType

data class ParentalRatingData(
    val contentId: String? = null,
    val title: String = "",
    val rating: Int = -1,
    val activeService: TVServiceType = TVServiceType.NONE,
    val blackScreeningActive: Boolean = false,
    val forceParentalRatingCheck: Boolean = false,
    val switchedToTimeShift: Boolean = false,
)
