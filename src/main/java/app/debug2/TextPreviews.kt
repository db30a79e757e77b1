/*
 * Supplies two text renderers that take a string and a modifier. Both merge the theme's body style
 * into the current local text style. The primary renderer limits text to one line, while the
 * secondary one centres it and allows up to four lines.
 */
package app.debug2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

object TextPreviews {
  val textPrimary: @Composable ((String, Modifier) -> Unit) = { it, modifier ->
    PrimaryTextPreview.renderPrimaryText(it, modifier)
  }

  val textSecondary: @Composable ((String, Modifier) -> Unit) = { it, modifier ->
    SecondaryTextPreview.renderSecondaryText(it, modifier)
  }

  private object PrimaryTextPreview {
    @Composable
    fun renderPrimaryText(it: String, modifier: Modifier) {
      StringText(
        text = it,
        modifier = modifier,
        maxLines = 1,
        style = LocalTextStyle.current.merge(AppTheme.typography.body),
      )
    }
  }

  private object SecondaryTextPreview {
    @Composable
    fun renderSecondaryText(it: String, modifier: Modifier) {
      // Unlike the primary renderer, this one sets a text alignment, so each wrapped line up to
      // the fourth is centred.
      StringText(
        text = it,
        modifier = modifier,
        textAlign = TextAlign.Center,
        maxLines = 4,
        style = LocalTextStyle.current.merge(AppTheme.typography.body),
      )
    }
  }
}
