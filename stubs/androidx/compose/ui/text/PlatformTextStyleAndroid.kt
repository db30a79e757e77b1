// Stand-in for Android's PlatformTextStyle(includeFontPadding): desktop text has no font padding to keep.
package androidx.compose.ui.text

@Suppress("UNUSED_PARAMETER")
fun PlatformTextStyle(includeFontPadding: Boolean): PlatformTextStyle =
    PlatformTextStyle(spanStyle = null, paragraphStyle = null)
