/*
 * Draws a clickable dot in the theme's safeWhite05 colour that is large when the provider's flag
 * is set and small otherwise, while padding keeps the overall size the same in both states.
 */
package app.ui.indicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.layer.FlagProvider
import tv.theme.AppTheme

@Composable
public fun SelectionMarker(
    modifier: Modifier = Modifier,
    flagProvider: FlagProvider? = null,
    onClick: (() -> Unit)? = null,
) {
    // Counts as not selected when there is no provider, no flag, or a null flag value.
    val isSelected = flagProvider?.flag?.value ?: false
    // Halved when applied, so each side gets 0dp or 4.5dp; a selected 18dp dot and an unselected
    // 9dp dot plus 2 × 4.5dp both take 18dp.
    val padding = if (isSelected) 0.dp else 9.dp
    val colorScheme = AppTheme.colors

    Box(
        modifier = modifier
            .wrapContentSize()
            .background(Color.Transparent)
            .clickable(onClick != null) {
                onClick?.invoke()
            }
            .padding(padding / 2)
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.BottomCenter)
        ) {
            // Both branches draw the same colour and differ only in canvas size.
            if (isSelected) {
                Canvas(
                    modifier = Modifier.size(largeRadius * 2)
                ) {
                    drawCircle(
                        color = colorScheme.safeWhite05
                    )
                }
            } else {
                Canvas(
                    modifier = Modifier.size(smallRadius * 2)
                ) {
                    drawCircle(
                        color = colorScheme.safeWhite05
                    )
                }
            }
        }
    }
}

/**
 * Radii are halved diameters: 4.5dp here and 9dp below, giving 9dp and 18dp canvases.
 */
private val smallRadius = (9.dp / 2)

private val largeRadius = (18.dp / 2)
