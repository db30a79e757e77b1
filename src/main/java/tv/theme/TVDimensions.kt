/*
 * Holds fixed TV layout sizes in dp, each default halved, with safe-area sizes derived from the
 * screen and margin values.
 */
package tv.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.display.DpSize

/**
 * Later defaults read earlier parameters, so overriding ScreenWidth also changes SafeScreenWidth
 * and both sizes; by default safe width is 960 - 51.5 - 52 = 856.5dp.
 */
internal data class TVDimensions internal constructor(
  public val ScreenHeight: Dp = 1080.dp / 2,
  public val ScreenWidth: Dp = 1920.dp / 2,
  public val SafeAreaStart: Dp = 103.dp / 2,
  public val SafeAreaTop: Dp = 72.dp / 2,
  public val SafeAreaEnd: Dp = 104.dp / 2,
  public val SafeAreaBottom: Dp = 72.dp / 2,
  public val SafeScreenHeight: Dp = ScreenHeight - SafeAreaTop - SafeAreaBottom,
  public val SafeScreenWidth: Dp = ScreenWidth - SafeAreaStart - SafeAreaEnd,
  public val FullScreenSize: DpSize = DpSize(ScreenWidth, ScreenHeight),
  public val SafeScreenSize: DpSize = DpSize(SafeScreenWidth, SafeScreenHeight),

  public val GridColumnWidth: Dp = 57.dp / 2,
  public val GridGutterWidth: Dp = 15.dp / 2,
)
