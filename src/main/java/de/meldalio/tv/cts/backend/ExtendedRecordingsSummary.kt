/*
 * Formats one summary line for a single recordings result: list size over total count, time taken
 * in milliseconds, version and expiry.
 */
package de.meldalio.tv.cts.backend

import meta.info.cache.ServiceResult
import meta.info.cache.timeTakenMs
import recording.SingleRecordingItem

object ExtendedRecordingsSummary : (ServiceResult<Pair<List<SingleRecordingItem>, Int>>) -> String {
    override fun invoke(result : ServiceResult<Pair<List<SingleRecordingItem>, Int>>): String{
        val count = result.data.first.size
        // The pair's second value, which can exceed the list size when items were left out of the
        // list.
        val total = result.data.second
        val timeTaken = result.serviceData.timeTakenMs
        val version = result.serviceData.version
        val expires = result.serviceData.expires
        return "Total: $count/$total - Time taken: ${timeTaken}ms - version: $version - exp: $expires"
    }
}
