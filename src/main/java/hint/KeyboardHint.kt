package hint

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/** The hint shown beside the on-screen keyboard (`KeyboardHint.Bubble`). */
object KeyboardHint

/** A bubble with the hint's [title] and [message] (string resources; one left null is left out). */
@Composable
fun KeyboardHint.Bubble(modifier: Modifier = Modifier, title: Int?, message: Int?) =
    Column(modifier.background(AppTheme.colors.grey3, AppTheme.shapes.button).padding(24.dp / 2)) {
        title?.let { StringText(stringResource(it), style = AppTheme.typography.subtitle) }
        message?.let { StringText(stringResource(it), style = AppTheme.typography.body) }
    }
