package tvhs.model

import de.meldalio.tv.vod.model.SeriesTvSeason

data class EmptySearchGridContent(
    val displayMessage : String?
) : SeriesTvSeason
