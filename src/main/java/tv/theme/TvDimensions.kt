package tv.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The screen sizes the screens read through AppTheme.dimens and localTVSizes, after TVDimensions. */
data class TvDimensions(
    val screenWidth: Dp = TVDimensions().ScreenWidth,
    val screenHeight: Dp = TVDimensions().ScreenHeight,
    val safeAreaStart: Dp = TVDimensions().SafeAreaStart,
    val safeAreaTop: Dp = TVDimensions().SafeAreaTop,
    val safeAreaEnd: Dp = TVDimensions().SafeAreaEnd,
    val safeAreaBottom: Dp = TVDimensions().SafeAreaBottom,
    val safeScreenWidth: Dp = TVDimensions().SafeScreenWidth,
    val safeScreenHeight: Dp = TVDimensions().SafeScreenHeight,
    val horizontalSpacing: Dp = TVDimensions().GridGutterWidth,
    val verticalSpacing: Dp = TVDimensions().GridGutterWidth,
    /** The gap above the notifications, below the top safe area. */
    val spacing: Dp = TVDimensions().SafeAreaTop,
    /** The tallest a page background is drawn. */
    val maxBackgroundHeight: Dp = TVDimensions().ScreenHeight,
) {
    /** The page's start margin (the EPG preview's), the start of the safe area. */
    val pageMargin: Dp get() = safeAreaStart
    /** The screen's start margin, as the onboarding page's button row names it. */
    val screenPadding: Dp get() = safeAreaStart
    /** The page margins, as the oval gradients demo names them. */
    val horizontalPadding: Dp get() = safeAreaStart
    val verticalPadding: Dp get() = safeAreaTop
    /** The page's start and end margins, as the lane count badge names them. */
    val start: Dp get() = safeAreaStart
    val end: Dp get() = safeAreaEnd

    /** The gap between the cells of a list row (1.5dp). */
    val gap: Dp get() = 3.dp / 2
    /** The largest spacing between blocks (the overlay setup screen's icon): a guess, 24dp. */
    val spacingXL: Dp get() = 48.dp / 2
    /** The size the page backdrop loads its fallback image at to sample its colour. */
    val colorSampleImage: app.display.DpSize get() = app.display.DpSize(64.dp, 36.dp)
}
