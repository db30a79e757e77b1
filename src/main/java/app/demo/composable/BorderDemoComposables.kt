/*
 * Builds a demo page of border modifiers drawn on small spacers and on text. borderDemoContent is
 * route content that only hands off to DrawBorderPreview.DrawBorderPreviewContent.
 * pageFrameContent lays out three columns of label and sample pairs in a Row. Many samples come in
 * pairs that apply the same border with an offset or translation in opposite order, so the effect
 * of modifier order can be compared side by side.
 */
package app.demo.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.foundation.border
import de.meldalio.android.compose.foundation.borderSymmetric
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.DrawBorderModifierDemoIntent
import tv.theme.AppTheme

/**
 * The lambda uses nothing from its RouteScope receiver; the receiver type only fixes which router
 * and intent this content belongs to.
 */
internal val borderDemoContent: @Composable RouteScope<MainRouterIntent, DrawBorderModifierDemoIntent>.() -> Unit = {
    DrawBorderPreview.DrawBorderPreviewContent()
}

internal val pageFrameContent: @Composable BoxScope.() -> Unit = {
    Row(
        horizontalArrangement = Spacings.medium,
    ) {
        Column(
            verticalArrangement = Spacings.medium,
        ) {
            StringText("Container with solid border")
            // Sizes and widths are written as halves: 100.dp / 2 gives a 50 dp box and 8.dp / 2 a
            // 4 dp stroke, and the same halving holds for every sample below.
            Spacer(modifier = Modifier.size(100.dp / 2).border(8.dp / 2, AppTheme.colors.primary))
            StringText("Container with solid border and shape")
            Spacer(modifier = Modifier.size(100.dp / 2).border(8.dp / 2, AppTheme.colors.secondary(), AppTheme.shapes.small))
            StringText("Container with brushed border and shape")
            // horizontalGradient gets startX 0f and endX 100f in pixels, not dp, so where 50 dp is
            // wider than 100 px the area past 100 px is painted with the last color, green, under
            // the default clamp tile mode.
            Spacer(
                modifier = Modifier.size(100.dp / 2).border(
                    8.dp / 2,
                    Brush.horizontalGradient(
                        listOf(
                            Color.Red,
                            Color.Blue,
                            Color.Green,
                        ), 0f, 100f
                    ),
                    RoundedCornerShape(8.dp / 2),
                )
            )
            StringText("Text with solid border")
            StringText(
                text = "Text with solid border",
                modifier = Modifier.border(2.dp / 2, AppTheme.colors.accent),
            )
        }
        Column(
            verticalArrangement = Spacings.medium,
        ) {
            StringText("Container with multiple borders")
            // Both borders have the same width and the same bounds, so they cover the same pixels
            // and overlap rather than nesting.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .border(8.dp / 2, AppTheme.colors.primary)
                    .border(8.dp / 2, AppTheme.colors.secondary()),
            )
            StringText("Container with offset")
            // An offset after the border shifts only the modifiers that follow it, so the border
            // stays at the laid-out position while the empty spacer content moves 5 dp right and
            // down.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .border(8.dp / 2, AppTheme.colors.primary)
                    .offset(10.dp / 2, 10.dp / 2),
            )
            StringText("Container with offset")
            // With the offset first, the border itself is drawn 5 dp right and down from the
            // laid-out position.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .offset(10.dp / 2, 10.dp / 2)
                    .border(8.dp / 2, AppTheme.colors.primary),
            )
            StringText("Container with translation")
            // graphicsLayer translation is in pixels, here 10 px on each axis, and moves only what
            // follows it in the chain, so this border stays in place.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .border(8.dp / 2, AppTheme.colors.primary)
                    .graphicsLayer {
                        translationX = 10f
                        translationY = 10f
                    },
            )
            StringText("Container with translation")
            // The layer comes first here, so the border is drawn inside the translated layer and
            // moves 10 px right and down.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .graphicsLayer {
                        translationX = 10f
                        translationY = 10f
                    }
                    .border(8.dp / 2, AppTheme.colors.primary),
            )
        }
        Column(
            verticalArrangement = Spacings.medium,
        ) {
            StringText("Container with multiple borders")
            Spacer(modifier = Modifier.size(100.dp / 2).border(8.dp / 2, AppTheme.colors.accent).border(8.dp / 2, AppTheme.colors.secondary()))
            StringText("Container with offset")
            // Uses the app's border overload with widths for only the left and top sides, followed
            // by an offset as in the middle column.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .border(left = 8.dp / 2, top = 8.dp / 2, color = AppTheme.colors.accent)
                    .offset(10.dp / 2, 10.dp / 2),
            )
            StringText("Container with offset")
            // Offset first, then widths for only the right and bottom sides, mirroring the sample
            // above.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .offset(10.dp / 2, 10.dp / 2)
                    .border(right = 8.dp / 2, bottom = 8.dp / 2, color = AppTheme.colors.accent),
            )
            StringText("Container with translation")
            // borderSymmetric gets one vertical width here, while the next sample passes a
            // horizontal width and places it after the layer.
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .borderSymmetric(vertical = 8.dp / 2, color = AppTheme.colors.accent)
                    .graphicsLayer {
                        translationX = 10f
                        translationY = 10f
                    },
            )
            StringText("Container with translation")
            Spacer(
                modifier = Modifier
                    .size(100.dp / 2)
                    .graphicsLayer {
                        translationX = 10f
                        translationY = 10f
                    }
                    .borderSymmetric(horizontal = 8.dp / 2, color = AppTheme.colors.accent),
            )
        }
    }
}
