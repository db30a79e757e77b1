package de.meldalio.android.compose.player.download

/**
 * Each state carries a fixed Int value. UNKNOWN uses -1, which sets it apart from every other
 * state, since all the others are non-negative.
 */
enum class DownloadState(val value: Int) {
    /**
     * The download state is unknown.
     */
    UNKNOWN(value = -1),

    /**
     * The download is queued to be downloaded.
     */
    QUEUED(value = 0),

    /**
     * The download is stopped for a reason.
     */
    STOPPED(value = 1),

    /**
     * The download is downloading.
     */
    DOWNLOADING(value = 2),

    /**
     * The download is completed.
     */
    COMPLETED(value = 3),

    /**
     * The download has failed.
     */
    FAILED(value = 4),

    /**
     * The download is preparing to be removed.
     */
    REMOVING(value = 5),

    RESTARTING(value = 7)
}
