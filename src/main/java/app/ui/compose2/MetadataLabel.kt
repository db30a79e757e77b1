package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.F
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.k
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.m
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.r
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendRegular
import components.Text
import B5.Icon
import tv.theme.AppTheme

@Composable
internal fun ContentTileScope.Label(
    modifier: Modifier = Modifier,
    text: String,
    startIcon: Int? = null,
    endIcon: Int? = null,
) {
    M_Label_Metadata(
        modifier = modifier,
        text = FormattedText.Builder()
            .appendRegular(text)
            .build(),
        startIcon = startIcon,
        endIcon = endIcon,
    )
}

/**
 * Children go start icon, end icon, then text, so endIcon sits before the text rather than after
 * it.
 */
@Composable
internal fun ContentTileScope.M_Label_Metadata(
    modifier: Modifier = Modifier,
    text: FormattedText?,
    startIcon: Int? = null,
    endIcon: Int? = null,
    bg: Color = AppTheme.colors.labelBackground,
) {
    Row(
        modifier = modifier
            .l(ContentTileScope.Sizes.M_LABEL_METADATA_HEIGHT)
            .background(bg, AppTheme.shapes.metadataLabel),
        verticalAlignment = Alignment.i,
    ) {
        // An icon only gets trailing spacing when nothing follows it.
        if (startIcon != null) {
            Icon(
                startIcon,
                Modifier
                    .m(9.dp / 2, 0.dp, (if ((endIcon == null) && (text == null)) 9.dp else 0.dp) / 2, 0.dp)
                    .l(24.dp / 2)
                    .F(),
            )
        }
        if (endIcon != null) {
            Icon(
                endIcon,
                Modifier
                    .m(9.dp / 2, 0.dp, (if (text != null) 0.dp else 9.dp) / 2, 0.dp)
                    .l(24.dp / 2)
                    .F(),
            )
        }
        // A null text drops the text slot, so whichever icon comes last takes the closing 4.5dp.
        if (text != null) {
            Text(
                text.render(ContentTileScope.formatting).r(),
                Modifier
                    .k(9.dp / 2),
                AppTheme.colors.textPrimary,
            )
        }
    }
}

/**
 * 30.dp / 2 = 15dp; sizes in these files are written as doubled values halved.
 */
val ContentTileScope.Sizes.M_LABEL_METADATA_HEIGHT: Dp
    get() = 30.dp / 2
