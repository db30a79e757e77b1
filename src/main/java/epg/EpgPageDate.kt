/*
 * Shows, in the EPG page header, the day and date of the time under the grid's focus. The date is
 * a short relative day name produced by `formatRelativeDayShortNow`. It is drawn as black h3 text,
 * left-aligned on the header background.
 */
package epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.datetime.tvDayNameDateShortNow as formatRelativeDayShortNow
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.modifiers
import app.lane.textStyled
import de.meldalio.android.testing.TestTags
import epg.grid.EpgGridState
import tv.theme.AppTheme

@Composable
fun EpgPageDate(
    modifier: Modifier,
    focusModel: EpgGridState,
    pageModel: EpgPageModel,
) {
    val textStyle = LocalTextStyle.current.merge(AppTheme.typography.h3)

    // The keys are the `focusPosition` state object and the current grid position value. The
    // focused x value is read inside the block, so the date is recomputed when one of those keys
    // changes.
    val date = remember(focusModel.focusPosition, focusModel.gridPosition.value) {
        // Converts the focused x coordinate into a time through the page model.
        val pos = pageModel.timeAt(focusModel.focusPosition.value.posX.value)
        pos.time.formatRelativeDayShortNow()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.headerBackground)
            .then(AppTheme.modifiers.pageHeader())
    ) {
        // The text is inset 117 dp from the start and is as tall as the header.
        Text(
            date,
            style = textStyle,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .textStyled()
                .padding(start = 234.dp / 2)
                .height(EpgLayoutDefaults.headerHeight),
            color = AppTheme.colors.black,
            testTag = TestTags.EPG_PAGE_DATE
        )
    }
}
