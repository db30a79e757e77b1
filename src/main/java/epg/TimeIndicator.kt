/*
 * Draws the now marker over the EPG grid: a time label with a thin vertical line below it. Its
 * position is the current time's x minus the horizontal scroll. Nothing is drawn when nowData is
 * null or when the marker falls outside the visible bounds.
 */
package epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.datetime.tvShortTime
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import epg.grid.EpgGridScrollerState
import epg.grid.EpgNowData
import tv.theme.AppTheme

@Composable
fun TimeIndicator(
    modifier: Modifier,
    scrollerState: EpgGridScrollerState,
    nowData: EpgNowData?
) {
    /* Now Indicator */
    if (nowData != null) {
        Box(modifier) {
            val nowPosition = nowData.pos - scrollerState.positionX
            val minLeft = 100.dp / 2
            val maxRight = 1630.dp / 2

            // Bounds are exclusive, 50dp to 815dp. For pos 400dp and scroll 300dp, the marker is
            // at 100dp and is offset to 76dp, because half the 48dp label width is subtracted to
            // centre it.
            if (nowPosition > minLeft && nowPosition < maxRight) {
                Box(
                    Modifier.offset(-scrollerState.positionX - markerHalfWidth / 2 + nowData.pos)
                ) {
                    drawLabel(nowData)
                }
            }
        }
    }
}

private val markerHalfWidth = 96.dp / 2

@Composable
private fun drawLabel(nowData: EpgNowData) {
    Box(
        Modifier
            .padding(top = 21.dp / 2)
            .background(color = AppTheme.colors.safeWhite05, shape = AppTheme.shapes.small)
            .width(markerHalfWidth)
            .height(42.dp / 2)
    ) {
        StringText(
            text = nowData.time.tvShortTime(),
            Modifier.align(Alignment.Center),
            color = AppTheme.colors.grey490,
            style = LocalTextStyle.current.merge(AppTheme.typography.label)
        )
    }
    // The 1.5dp line starts 31.5dp down, right under the label (10.5dp top plus 21dp height), and
    // 23dp in, near the label's centre.
    Spacer(
        Modifier
            .padding(start = 46.dp / 2, top = 63.dp / 2)
            .background(color = AppTheme.colors.safeWhite05)
            .width(3.dp / 2)
            .fillMaxHeight()
    )
}
