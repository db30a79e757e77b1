package httpstatus

import de.meldalio.net.http.HttpStatusCodes

/**
 * 4xx and 5xx answers; Unknown stands for a code the enum does not name (such as 500) and counts
 * as an error too.
 */
val HttpStatusCodes.isError: Boolean
    get() = this == HttpStatusCodes.Unknown || code >= 400

/**
 * The answers a caller cannot read at all: 5xx and unnamed codes. 4xx answers such as 429 reach
 * the caller, which maps them itself.
 */
val HttpStatusCodes.isErrorStatus: Boolean
    get() = isServerError

/**
 * 5xx answers, and codes the enum does not name.
 */
val HttpStatusCodes.isServerError: Boolean
    get() = this == HttpStatusCodes.Unknown || code >= 500
