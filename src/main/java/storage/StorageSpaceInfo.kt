/*
 * Groups a storage's total, used and remaining capacity, each expressed as a Duration.
 */
package storage

import java.time.Duration

data class StorageSpaceInfo(
    val totalSpace: Duration,
    val usedSpace: Duration,
    val remainingSpace: Duration
)
