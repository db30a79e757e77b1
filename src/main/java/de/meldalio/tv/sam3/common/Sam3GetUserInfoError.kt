/*
 * Error for a failed user info request, holding a private MetaInfoVersion alongside its message.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

class Sam3GetUserInfoError(
    message: String,
    private val version: MetaInfoVersion
) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3GetUserInfoError
}
