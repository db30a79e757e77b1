/*
 * Draws one focusable settings row for the recording list, with a title, an optional subtitle, a
 * trailing icon and optional dividers above and below. Flashing receives the caller's onClick, and
 * each activation path inside (the Element click, the right key and a touch click) calls
 * onClickFlashing from that scope rather than onClick directly. Element registers the row under
 * its id, and its state.isFocused value drives the background, the divider colours and whether the
 * subtitle shows. isDisabled is passed to Element and also blocks the right key and touch clicks
 * here.
 */
package app.recordinglist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import app.flashing.Flashing
import focusnav.FocusEvent
import focusnav.KeyBinding
import focusnav.NavigationModifier
import app.navigation.layer.NavigationOverrides
import focusnav.OnKeyEvent
import focusnav.RefPoints
import B5.Icon
import app.navigation.DrawableIds
import tv.theme.AppTheme
import typography.LocalTextStyle
import typography.Text

/**
 * refPoints, overrides and the three focus callbacks go to Element unchanged, and every nullable
 * parameter defaults to null.
 */
@Suppress("CyclomaticComplexMethod", "LongParameterList", "LongMethod")
@Composable
fun SettingsRowContent(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    subtitle: String? = null,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    refPoints: RefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocus: ((FocusEvent) -> Unit)? = null,
    onBlur: ((FocusEvent) -> Unit)? = null,
    onFocusChanged: ((FocusEvent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    Flashing(onClick = onClick) {
        Element(
            modifier = NavigationModifier,
            id = id,
            isSelected = isSelected,
            isDisabled = isDisabled,
            refPoints = refPoints,
            overrides = overrides,
            onFocus = onFocus,
            onBlur = onBlur,
            onFocusChanged = onFocusChanged,
            onClick = onClickFlashing
        ) {
            // The right key triggers the click unless the row is disabled
            OnKeyEvent(NavigationModifier, KeyBinding(KeyCodeConfig.RIGHT_KEY)) {
                // The block returns false for a disabled row, the same condition that skips the
                // click.
                if (!isDisabled) { onClickFlashing() }
                !isDisabled
            }
            // The caller's modifier comes first, followed by the focus and navigation hooks. The
            // background uses the theme's focused colour while the element holds focus and is
            // transparent otherwise.
            Column(
                modifier = Modifier.then(modifier)
                    .elementFocus()
                    .elementNavigation()
                    .clickable(enabled = !isDisabled, onClick = onClickFlashing)
                    .background(
                        if (state.isFocused.value) {
                            AppTheme.colors.focused
                        } else {
                            Color.Transparent
                        }
                    )
                    .flashing()
            ) {
                // When the row is focused, the divider takes the same focused colour as the
                // background, so it blends into the highlight. A thickness of 3.dp / 2 gives 1.5
                // dp.
                if (showTopDivider) {
                    Divider(
                        Modifier,
                        color = if (state.isFocused.value) {
                            AppTheme.colors
                                .focused
                        } else {
                            AppTheme.colors
                                .divider
                        },
                        thickness = 3.dp / 2
                    )
                }
                // The padding works out to 24 dp at the start and end and 13.5 dp at the top and
                // bottom.
                Row(
                    modifier = Modifier
                        .padding(start = 48.dp / 2, top = 27.dp / 2, end = 48.dp / 2, bottom = 27.dp / 2)
                        .align(Alignment.CenterHorizontally)
                ) {
                    // The full-width box places the text column at the start and the icon at the
                    // end of the same area.
                    Box(modifier = Modifier.fillMaxWidth(1f)) {
                        Column(modifier = Modifier.align(Alignment.CenterStart)) {
                            Text(
                                text,
                                Modifier,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // The subtitle appears only when the row is focused and subtitle is
                            // non-null, so an unfocused row shows just the title. Its style merges
                            // the theme's subtitle typography over the current text style.
                            if (state.isFocused.value && subtitle != null) {
                                Text(
                                    subtitle,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = LocalTextStyle.current.merge(AppTheme.typography.subtitle)
                                )
                            }
                        }

                        // A size of 42.dp / 2 gives 21 dp.
                        Icon(
                            DrawableIds.settingsRowIcon,
                            Modifier.size(42.dp / 2).align(Alignment.CenterEnd)
                        )
                    }
                }
                // Uses the same colour rule and 1.5 dp thickness as the top divider.
                if (showBottomDivider) {
                    Divider(
                        Modifier,
                        color = if (state.isFocused.value) {
                            AppTheme.colors
                                .focused
                        } else {
                            AppTheme.colors
                                .divider
                        },
                        thickness = 3.dp / 2
                    )
                }
            }
        }
    }
}
