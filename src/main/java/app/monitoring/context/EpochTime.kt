/*
 * Exposes the Unix epoch, the zero instant of java.time, as a shared constant.
 */
package app.monitoring.context

import java.time.Instant

object EpochTime {

    val epoch: Instant = Instant.EPOCH

}
