/*
 * Signals an invalid GCP token for MPS, reported under its own error ID.
 */
package de.meldalio.tv.mps.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

/**
 * version has no default but sits after the defaulted message, so callers who skip message must
 * pass version by name.
 */
class MpsGcpTokenInvalidException(
    message: String = "GCP Token invalid",
    val version: MetaInfoVersion,
    cause: Throwable? = null,
) : BaseError(
    message,
    cause,
) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.MPSInvalidGcpTokenError
}
