/*
 * Renders a one-line clock: the short day name, then the hours and minutes split into single
 * characters, each in its own fixed-width slot, with a colon between them. GarreRio turns a Date
 * into four strings and hands them to renderClockContent, which holds no state, so the caller
 * refreshes the clock by passing a new Date. The row's child semantics are replaced by one text
 * from GarreRioSemantics, so accessibility reads a single phrase instead of separate digits.
 * GarreRio is an extension on GarreRioTheme, so it needs that receiver in scope.
 */
package app.ui.indicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.datetime.tvDayName
import app.datetime.tvDayNameLong
import app.datetime.tvHours
import app.datetime.tvMinutes
import app.lane.TextComposables.ProvideTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import java.util.Date

@Composable
private fun renderClockContent(
    modifier: Modifier = Modifier,
    dayName: String,
    dayNameLong: String,
    hours: String,
    minutes: String
) {

    ProvideTextStyle(value = AppTheme.typography.defaultStyle) {
        val clockSemantics =
            remember(dayNameLong, hours, minutes) {
                GarreRioSemantics(
                    dayNameLong,
                    hours,
                    minutes
                )
            }
        Row(
            modifier = modifier
                .height(GarreRioTheme.GarreRioThemeHolder.M_GARRERIO_HEIGHT)
                .clearAndSetSemantics {
                    // Clearing first drops each StringText's own text, leaving just "<long day>
                    // <hours>:<minutes>" for screen readers.
                    clockSemantics.applySemantics(this)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The day name sizes to its content, and its 6dp end padding separates it from the
            // digits.
            StringText(
                text = dayName,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .wrapContentWidth(Alignment.CenterHorizontally),
                textAlign = TextAlign.Start,
                maxLines = 1
            )

            // Each digit gets its own fixed-width slot so the clock does not jitter as digits change.
            StringText(
                text = hours.take(1),
                modifier = Modifier.width(21.dp / 2),
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // Last character of hours, so "09" gives "9"; an empty string leaves the slot blank
            // but keeps its 10.5dp width.
            StringText(
                text = hours.takeLast(1),
                modifier = Modifier
                    .padding(start = 0.5.dp)
                    .width(21.dp / 2),
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // The colon slot is 4.5dp wide plus 1.5dp on each side, so four 10.5dp digits, two
            // 0.5dp pads and the colon take 50.5dp.
            StringText(
                text = ":",
                modifier = Modifier
                    .padding(start = 1.5.dp, end = 1.5.dp)
                    .width(9.dp / 2),
                textAlign = TextAlign.Center
            )

            StringText(
                text = minutes.take(1),
                modifier = Modifier
                    .padding(end = 0.5.dp)
                    .width(21.dp / 2),
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            StringText(
                text = minutes.takeLast(1),
                modifier = Modifier
                    .width(21.dp / 2),
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}

@Composable
fun GarreRioTheme.GarreRio(
    modifier: Modifier = Modifier,
    time: Date
) {

    // All four strings are derived again on every recomposition from the given Date.
    val dayName = time.tvDayName()
    val dayNameLong = time.tvDayNameLong()
    val hours = time.tvHours()
    val minutes = time.tvMinutes()

    renderClockContent(modifier, dayName, dayNameLong, hours, minutes)
}

/**
 * 41dp / 2 = 20.5dp; the Row is fixed to this height and centres its children vertically.
 */
val GarreRioTheme.GarreRioThemeHolder.M_GARRERIO_HEIGHT: Dp
    get() = 41.dp / 2
