/*
 * Numbers the service kinds with string ids and groups those counted as live or PVR services.
 */
package de.meldalio.tv.cts.model

enum class ServiceType(
    private val id: String,
) {
    NONE("0"),
    LIVETV("1"),
    INSTANTRESTART("2"),
    TIMESHIFT("3"),
    VOD("4"),
    PVR("5"),
    ;

    companion object {
        /**
         * Holds every entry except NONE and VOD, in declaration order.
         */
        val liveAndNpvrServices = listOf(LIVETV, INSTANTRESTART, TIMESHIFT, PVR)
    }
}
