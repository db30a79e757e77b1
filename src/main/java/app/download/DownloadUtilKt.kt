/*
 * Defines the tag, "DownloadUtil", that DownloadComponents passes with its debug logs.
 */
package app.download

val DownloadComponents.Companion.TAG
    get() = "DownloadUtil"
