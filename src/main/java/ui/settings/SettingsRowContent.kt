package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides
import app.ui.toggle.LabeledRow
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import tv.theme.AppTheme

/**
 * A page link's row (PageLinkList): its [text] over the [supplementaryText], a line above it with
 * [hasBorderZone1] and below it with [hasBorderZone2]; OK runs [onClick]. The focus callbacks get
 * the row's element; [onReady] has no slot in the row.
 */
@Composable
fun SettingsRowContent(
    id: String,
    text: String,
    supplementaryText: String?,
    hasBorderZone1: Boolean,
    hasBorderZone2: Boolean,
    autofocus: Boolean,
    disabled: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    onFocusIn: (FocusComponent) -> Unit,
    onFocusOut: (FocusComponent) -> Unit,
    onReady: ((FocusComponent) -> Unit)?,
    onClick: () -> Unit,
) = Column {
    if (hasBorderZone1) Box(Modifier.fillMaxWidth().height(1.dp).background(AppTheme.colors.secondaryText))
    LabeledRow(
        id = id, text = text, subtext = supplementaryText, dimmed = disabled, enabled = autofocus,
        measurement = refPoints, navigation = overrides, onFocusGained = onFocusIn, onFocusLost = onFocusOut,
        trailing = {}, onClick = onClick,
    )
    if (hasBorderZone2) Box(Modifier.fillMaxWidth().height(1.dp).background(AppTheme.colors.secondaryText))
}
