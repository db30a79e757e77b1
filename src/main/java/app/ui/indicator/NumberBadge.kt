/*
 * Draws a fixed-width row with a voice hint icon and up to two texts looked up from string
 * resource ids. The icon and the text column are both pinned to the top of the row, with the
 * optional voiceHint text first and the optional number text below it. The row's width comes from
 * the M_VOICEHINT_WIDTH extension defined at the end.
 */
package app.ui.indicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.R
import B5.Icon as ResourceImage
import tv.theme.AppTheme
import app.lane.TextComposables.StringText as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle

/**
 * Voice hint row: an icon next to an optional single-line [voiceHint] text and an
 * optional two-line [number] text, both given as string resource ids.
 *
 * Nothing is rendered when both are `null`.
 */
@Composable
fun Placeholder.NumberBadge(
    modifier: Modifier = Modifier,
    voiceHint: Int? = null,
    number: Int? = null,
) {
    // Drawing is skipped only when both ids are null; if just one is given, the icon still appears
    // beside that single text.
    if (number == null && voiceHint == null) return

    // The caller's modifier is applied first, then the width is forced to 843.dp whatever the
    // length of the text.
    Row(
        modifier = modifier.width(Placeholder.Marker.M_VOICEHINT_WIDTH),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn at 70% opacity, 48.dp square (96.dp / 2), with 18.dp (36.dp / 2) of
        // end padding separating it from the text.
        ResourceImage(
            R.drawable.voice_hint,
            Modifier
                .alpha(0.7f)
                .padding(end = 36.dp / 2)
                .size(96.dp / 2)
                .align(Alignment.Top),
            null,
            null,
        )

        // The column is top-aligned and shifted down 2.dp (4.dp / 2) relative to the icon.
        Column(
            modifier = Modifier
                .padding(top = 4.dp / 2)
                .align(Alignment.Top),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The hint is cut to a single line and ends in an ellipsis when too long.
            if (voiceHint != null) {
                AppText(
                    stringResource(voiceHint),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.title),
                )
            }

            // The 3.dp top padding applies even when voiceHint is null, so a lone number text
            // starts 3.dp lower; it wraps to at most two lines before ellipsizing.
            if (number != null) {
                AppText(
                    stringResource(number),
                    modifier = Modifier.padding(top = 6.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.body),
                )
            }
        }
    }
}

/**
 * The getter recomputes 1686.dp / 2 = 843.dp on each read.
 */
val Placeholder.Marker.M_VOICEHINT_WIDTH: Dp
    get() = 1686.dp / 2
