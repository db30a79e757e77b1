package ui

import androidx.compose.foundation.Indication
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.tileClickable
import tv.theme.AppTheme

/** A tile's body text, centred, in the body typography. */
@Composable
fun BodyText(modifier: Modifier = Modifier, text: String) {
    StringText(text, modifier, style = LocalTextStyle.current.merge(AppTheme.typography.body), textAlign = TextAlign.Center)
}

/** A tile's click in the personal bar's form: [feedback] is the touch press feedback ([tileClickable]). */
fun Modifier.clickableTile(enabled: Boolean = true, feedback: Indication?, onClick: () -> Unit): Modifier =
    tileClickable(enabled = enabled, indication = feedback, onClick = onClick)
