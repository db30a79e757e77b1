package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.debug2.TextPreviews

/** This string as the primary text (one line, body style). */
@Composable
fun String.PrimaryText(modifier: Modifier = Modifier) = TextPreviews.textPrimary(this, modifier)
