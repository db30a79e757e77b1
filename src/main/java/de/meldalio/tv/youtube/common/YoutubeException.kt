/*
 * Error type for YouTube failures, carrying an optional message and cause and reporting the global
 * YouTube error id.
 */
package de.meldalio.tv.youtube.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class YoutubeException(message: String? = null, cause: Throwable? = null) :
    BaseError(message, cause) {

    override val errorID = GlobalErrorIDs.YouTubeError
}
