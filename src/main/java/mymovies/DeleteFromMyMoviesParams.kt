package mymovies

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The link of an entry of the user's movies that deleteFromMyMovies removes.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.DeleteFromMyMoviesParams")
data class DeleteFromMyMoviesParams(val url: String) : BaseParams()
