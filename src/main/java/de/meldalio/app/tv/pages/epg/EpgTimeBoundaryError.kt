/*
 * EPG error tied to a time boundary, with its own error id; its response code text is the boundary
 * number, "1" for Lower or "2" for Upper.
 */
package de.meldalio.app.tv.pages.epg

import de.meldalio.annotation.identifier.GlobalErrorIDs

class EpgTimeBoundaryError(message: String? = null, cause: Throwable? = null, private val boundary: EpgTimeBoundary) : EpgError(message, cause) {

    override val errorID = GlobalErrorIDs.EpgTimeBoundaryError

    override fun getResponseCodeText(): String = boundary.value.toString()
}
