// Stand-in for androidx.media3.common.C (media3, Google's repository only): the constants the app reads.
package androidx.media3.common

object C {
    /** A time or duration that is not set. */
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1
}
