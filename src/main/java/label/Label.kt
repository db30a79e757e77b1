package label

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import B5.Icon
import bbcode.FormattedText
import tv.theme.AppTheme

/** The small labels of the molecules; extensions on it are called as Label.LabelMetadata(...). */
object Label

/**
 * A metadata label: a rounded plate in backgroundColor holding the icon, the secondary icon and
 * the text, in that order; absent parts are left out.
 */
@Composable
fun Label.LabelMetadata(
    modifier: Modifier = Modifier,
    batchText: FormattedText? = null,
    batchIcon: Int? = null,
    secondaryBatchIcon: Int? = null,
    backgroundColor: Color,
) {
    Row(
        modifier = modifier
            .height(36.dp / 2)
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp / 2),
        horizontalArrangement = Arrangement.spacedBy(4.dp / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        batchIcon?.let { Icon(it, Modifier.height(28.dp / 2), null, null) }
        secondaryBatchIcon?.let { Icon(it, Modifier.height(28.dp / 2), null, null) }
        batchText?.let {
            BasicText(it.annotatedStringOf(), style = AppTheme.typography.label1.copy(color = AppTheme.colors.safeWhite))
        }
    }
}
