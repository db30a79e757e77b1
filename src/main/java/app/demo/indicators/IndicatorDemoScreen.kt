/*
 * Draws a demo page inside DemoPageFrame: a headline, then a row of two columns, each calling
 * NumberIndicator.Badge with the counts 0, 1, 20, 99 and 199 from top to bottom. The two columns
 * differ only in their active and value flags, which are swapped between them.
 */
package app.demo.indicators

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import badge.BadgeStyle as NumberIndicator
import badge.NotificationBadge as Badge
import app.demo4.DemoPageFrame
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.TextComposables.StringText as AppText

/**
 * Indicator demo page shown in a [DemoPageFrame]: number badges in a default and an inverted column.
 */
interface IndicatorDemoScreen {

	/**
	 * The composable sits in a companion so IndicatorDemoScreen.render() can be called without an
	 * instance, as the registrar's item callback does.
	 */
	companion object {

		@Composable
		fun render() {
			DemoPageFrame(
				content = {
					AppText(
						"M_Indicator_Number",
						Modifier,
						style = LocalAppTextStyle.current.merge(AppTheme.typography.headline),
					)
					Row(modifier = Modifier.padding(top = 144.dp / 2)) {
						// The enclosing row sits 72.dp (144.dp / 2) below the headline;
						// Alignment.End lines the badges up at their end edge, so wider counts
						// such as 199 extend toward the start.
						Column(horizontalAlignment = Alignment.End) {
							NumberIndicator.Badge(badge = 0, active = true, value = false)
							// 48.dp / 2 gives a 24.dp vertical gap between badges, and the same
							// gap repeats between every pair in both columns.
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 1, active = true, value = false)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 20, active = true, value = false)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 99, active = true, value = false)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 199, active = true, value = false)
						}
						// A 24.dp horizontal gap separates the first column from the second.
						Spacer(Modifier.width(48.dp / 2))
						// Same five counts as the first column, with active false and value true.
						Column(horizontalAlignment = Alignment.End) {
							NumberIndicator.Badge(badge = 0, active = false, value = true)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 1, active = false, value = true)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 20, active = false, value = true)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 99, active = false, value = true)
							Spacer(Modifier.height(48.dp / 2))
							NumberIndicator.Badge(badge = 199, active = false, value = true)
						}
					}
				}
			)
		}
	}
}
