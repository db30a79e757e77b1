/*
 * Defines an error for denied anonymous access that carries a MetaInfoVersion and reports why
 * access was denied as a short reason code.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

class AnonymousAccessDenied(
    val version: MetaInfoVersion,
    message: String = "AnonymousAccessDenied",
    private val reason: AccessDeniedReason = AccessDeniedReason.Unknown
) : Sam3Error(message) {

    override val errorID = GlobalErrorIDs.AnonymousAccessDenied

    /**
     * Returns the reason's id, so an error built without a reason reports the Unknown id "1".
     */
    override fun getResponseCodeText(): String? = reason.id

    /**
     * Each reason pairs a name with the string id that getResponseCodeText returns.
     */
    enum class AccessDeniedReason(val id: String) {
        Unknown("1"),
        TokenNull("2"),
        TokenEmpty("3"),
        LoggedOutResponse("4")
    }
}
