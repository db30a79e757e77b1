package ui.settings

import androidx.compose.runtime.Composable
import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.MeasurementRefPoints

/**
 * A page link's row (PageLinkList) in the settings row's form (app.recordinglist.SettingsRowContent): its [text] over
 * the [supplementaryText], a line above it with [hasBorderZone1] and below it with [hasBorderZone2]; OK runs [onClick].
 * The focus callbacks get the row's element; [onReady] has no slot in the row.
 */
@Suppress("UNUSED_PARAMETER")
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
) = app.recordinglist.SettingsRowContent(
    id = id, text = text, subtitle = supplementaryText, showTopDivider = hasBorderZone1, showBottomDivider = hasBorderZone2,
    isSelected = autofocus, isDisabled = disabled, refPoints = refPoints, overrides = overrides,
    onFocus = onFocusIn, onBlur = onFocusOut, onClick = onClick,
)
