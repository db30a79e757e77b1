// Stand-in for androidx.media3.common.MimeTypes (media3, Google's repository only): the MIME types the app names.
package androidx.media3.common

object MimeTypes {
    const val APPLICATION_MPD = "application/dash+xml"
}
