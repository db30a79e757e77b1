/*
 * Lays out the diagnostic rows in a top-aligned, horizontally centred column on a half-transparent
 * black background. The theme's text colour is provided as the default text style for every row.
 */
package app.diagnostic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.ProvideTextStyle
import tv.theme.AppTheme

@Composable
fun Diagnostics(diagnostics: List<@Composable () -> Unit>) {
    ProvideTextStyle(LocalTextStyle.current.merge(TextStyle(color = AppTheme.colors.text))) {
        Column(
            modifier = Modifier
                .padding(start = 48.dp / 2, top = 48.dp / 2)
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(bottom = 24.dp / 2)
                .width(1824.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            diagnostics.forEach { diagnostic -> diagnostic() }
        }
    }
}
