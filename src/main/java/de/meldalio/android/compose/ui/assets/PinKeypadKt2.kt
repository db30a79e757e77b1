/*
 * Draws a round PIN keypad as a fixed-size box with two stroked rings behind it, four digits at
 * its left, top, right and bottom edges, and a label of up to two lines in the centre. The page
 * held in currentPage decides which digits show, and the digit array is rebuilt only when that
 * page's value changes. On the third page only two digits appear, and an icon takes the left slot.
 * PINKeypad passes a caller's page state straight through to PinKeypad.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import B5.Icon
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

@Composable
fun Assets.PinKeypad(
  modifier: Modifier = Modifier,
  currentPage: State<Assets.PINKeypadPage> = remember { mutableStateOf(value = Assets.PINKeypadPage.Page1) },
) {
  val colors = AppTheme.colors
  // Index order maps to position: 0 is top, 1 is right, 2 is bottom and 3 is left. Keying remember
  // on the page value rebuilds the array only when the page changes.
  val numbers = remember(currentPage.value) {
    when (currentPage.value) {
      Assets.PINKeypadPage.Page1 -> arrayOf("1", "2", "3", "4")
      Assets.PINKeypadPage.Page2 -> arrayOf("5", "6", "7", "8")
      // The two empty strings leave the bottom and left slots blank. On this page the left slot
      // shows the icon instead.
      Assets.PINKeypadPage.Page3 -> arrayOf("9", "0", "", "")
    }
  }

  val assetSizes = Assets.AssetSizes
  Box(
    modifier = modifier
      .size(assetSizes.A_ASSETS_PINKEYPAD_SIZE)
      .drawBehind {
        // Outer ring of the keypad, kept fully inside the bounds by half the stroke width
        val s = assetSizes.A_ASSETS_PINKEYPAD_SIZE.toPx()
        // The thickness is a raw Float that is used directly as pixels, so unlike the sizes it is
        // not converted from dp.
        val sw = assetSizes.A_ASSETS_PINKEYPAD_LINE_THICKNESS
        // Worked example at density 1: s is 224 px and sw is 3, so ceil(1.5) is 2 and radius =
        // (224 - 2) / 2 = 111 px.
        val radius = (s - kotlin.math.ceil(sw / 2)) / 2
        drawCircle(
          style = Stroke(width = sw),
          color = colors.line,
          radius = radius,
        )

        // Inner ring around the centre label
        val i = assetSizes.A_ASSETS_PINKEYPAD_INNER_CIRCLE.toPx()
        // The same stroke inset is applied to the 109 dp inner diameter: at density 1 this gives
        // (109 - 2) / 2 = 53.5 px.
        val radiusInner = (i - kotlin.math.ceil(sw / 2)) / 2
        drawCircle(
          style = Stroke(width = sw),
          color = colors.line,
          radius = radiusInner,
        )
      },
  ) {
    // Left digit, taken from numbers[3] and inset 24 dp from the start edge. The right digit uses
    // the same inset.
    Text(
      text = numbers[3],
      modifier = Modifier
        .align(Alignment.CenterStart)
        .padding(start = 48.dp / 2),
      fontSize = 24.sp,
      style = LocalTextStyle.current.merge(AppTheme.typography.digit),
    )
    Text(
      text = numbers[0],
      modifier = Modifier
        .align(Alignment.TopCenter)
        .padding(top = 32.dp / 2),
      fontSize = 24.sp,
      style = LocalTextStyle.current.merge(AppTheme.typography.digit),
    )
    Text(
      text = numbers[1],
      modifier = Modifier
        .align(Alignment.CenterEnd)
        .padding(end = 48.dp / 2),
      fontSize = 24.sp,
      style = LocalTextStyle.current.merge(AppTheme.typography.digit),
    )
    Text(
      text = numbers[2],
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .padding(bottom = 32.dp / 2),
      fontSize = 24.sp,
      style = LocalTextStyle.current.merge(AppTheme.typography.digit),
    )
    // The label is exactly as wide as the inner ring, so its wrapped text stays within that
    // diameter. Any text beyond two lines is clipped.
    Text(
      text = stringResource(ResourceIds.pinKeypadLabel),
      modifier = Modifier
        .align(Alignment.Center)
        .width(assetSizes.A_ASSETS_PINKEYPAD_INNER_CIRCLE)
        .padding(24.dp / 2),
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Clip,
      maxLines = 2,
      style = LocalTextStyle.current.merge(AppTheme.typography.label),
    )
    // The icon is drawn only on Page3, where it shares the CenterStart spot with the empty
    // numbers[3] text.
    if (currentPage.value == Assets.PINKeypadPage.Page3) {
      Icon(
        DrawableIds.iconPinKeypad,
        Modifier
          .padding(start = 32.dp / 2)
          .size(48.dp / 2)
          .align(Alignment.CenterStart),
        null,
        null,
      )
    }
  }
}

/**
 * Fixed outer diameter of 224 dp. It is public, unlike the two values below.
 */
val Assets.AssetSizes.A_ASSETS_PINKEYPAD_SIZE: Dp
  get() = (448.dp / 2)

/**
 * Inner ring diameter of 109 dp, also used as the centre label's width.
 */
private val Assets.AssetSizes.A_ASSETS_PINKEYPAD_INNER_CIRCLE: Dp
  get() = (218.dp / 2)

private val Assets.AssetSizes.A_ASSETS_PINKEYPAD_LINE_THICKNESS: Float
  get() = 3f

/** The keypad on the [page] its caller drives (the change-PIN screen's form). */
@Composable
fun Assets.PINKeypad(page: State<Assets.PINKeypadPage>) = PinKeypad(currentPage = page)
