/*
 * Returns licenseEndDate when it is set, otherwise firstUseBefore, and null when both are null.
 */
package tvhs.model

import java.time.ZonedDateTime

fun MyMoviesInfo.resolveTime(): ZonedDateTime? =
    licenseEndDate ?: (firstUseBefore)
