// Stand-in for androidx.media3.common.util.UnstableApi (media3, Google's repository only): the opt-in marker.
package androidx.media3.common.util

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class UnstableApi
