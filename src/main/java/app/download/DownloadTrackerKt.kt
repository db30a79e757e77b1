/*
 * Gives OfflineDownloadManager's companion a TAG property returning "DownloadTracker".
 */
package app.download

val OfflineDownloadManager.Companion.TAG
    get() = "DownloadTracker"
