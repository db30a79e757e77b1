/*
 * Holds an active flag, a lifetime in seconds and an optional creation time.
 */
package parental.model

import java.util.Date
import java.util.concurrent.TimeUnit

data class ComfortFeatureResponse(
        val isActive: Boolean,
        val lifeTime: Long,
        val createTime: Date?=null
) {

    val remainingSeconds: Long
        get() = if (createTime !== null) {
            // Created 10 s ago with lifeTime 60 gives 50; the value turns negative once expired.
            TimeUnit.MILLISECONDS.toSeconds(createTime.time + TimeUnit.SECONDS.toMillis(lifeTime) - Date().time)
        } else 0
}
