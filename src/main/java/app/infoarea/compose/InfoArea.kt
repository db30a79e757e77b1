/*
 * Lays out a fixed, unscrollable info panel inside a focus container. It shows a headline with an
 * optional dimmed subtitle, a description, an optional footer and then the caller's content. An
 * optional info-page button is pinned to the top end and an optional note to the bottom start. All
 * navigation callbacks and the selected and enabled flags go unchanged to Focus.Container, so this
 * function only arranges text and adds no key handling of its own. Text widths come from the
 * screen width minus the start, end and extra paddings.
 */
package app.infoarea.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.testing.TestTags
import focus.Focus
import focus.NavigationEvent
import app.navigation.layer.NavigationOverrides
import infopage.InfoPageScreen
import resources.R
import bbcode.FormattedText as RichText
import app.text.appendText
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

/**
 * Unscrollable InfoArea implementation.
 */
@Composable
fun Dimens.infoArea(
    modifier: Modifier = Modifier,
    id: String,
    settingsInfoPage: Dimens.SettingsInfoPage? = null,
    headline: String,
    subtitle: String? = null,
    description: String,
    footer: String? = null,
    note: String? = null,
    navigationOverrides: NavigationOverrides? = null,

    onFocusRequest: ((NavigationEvent) -> Boolean)? = null,
    onEnter: ((NavigationEvent) -> Unit)? = null,
    onUp: ((NavigationEvent) -> Unit)? = null,
    onDown: ((NavigationEvent) -> Unit)? = null,
    onLeft: ((NavigationEvent) -> Unit)? = null,
    onRight: ((NavigationEvent) -> Unit)? = null,
    isEnabled: Boolean = false,
    isSelected: Boolean = false,
    testTags: TestTags? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // width available for the texts
    val contentWidth = AppTheme.dimensions.screenWidth -
        (Dimens.startPadding(false) + Dimens.endPadding() + Dimens.extraPadding())

    // The suffix is appended to the caller's id, so the container id stays stable as long as id
    // does; for example, id "audio" gives "audio__navContainer", which differs from the
    // "__infoComponent" id given to the info button.
    val focusableContainerId = id + "__navContainer"

    Box {
        Focus.Container(
            stableId = focusableContainerId,
            isParentSelected = isSelected,
            isParentEnabled = isEnabled,
            navigationOverrides = navigationOverrides,
            onFocusRequest = onFocusRequest,
            onEnter = onEnter,
            onUp = onUp,
            onDown = onDown,
            onLeft = onLeft,
            onRight = onRight,
        ) {
            // The info button appears only when a settings info page exists and its headline has
            // non-whitespace characters, so a headline of "  " hides it. Its entries come from
            // richText when that is non-null; otherwise the plain text is wrapped through the
            // formatted-text builder.
            if (settingsInfoPage != null && settingsInfoPage.headline.trim().isNotEmpty()) {
                // Info component in the top right corner
                InfoPageScreen(
                    modifier = Modifier
                        .padding(top = 24.dp / 2, end = 58.dp / 2)
                        .align(Alignment.TopEnd),
                    id = id + "__infoComponent",
                    title = stringResource(R.string.info_page_title),
                    layer = DialogLayer.Layer4,
                    source = InfoPageContentType.SettingsInfoPage,
                    headLineText = settingsInfoPage.headline,
                    infoPageEntries = settingsInfoPage.richText?.toAnnotatedString()
                        ?: RichText.Builder().appendText(settingsInfoPage.text).build().toAnnotatedString(),
                )
            }

            // The caller's modifier is applied here through containerModifier rather than on the
            // outer Box. Paddings in this file are written as halves, so 20.dp / 2 gives 10dp.
            Column(
                modifier = containerModifier(modifier)
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(top = 20.dp / 2),
            ) {
                // The row is capped at contentWidth, so a long headline leaves less room for the
                // subtitle.
                Row(
                    modifier = Modifier
                        .width(contentWidth)
                        .padding(bottom = 20.dp / 2),
                ) {
                    // testTags is attached only to the headline text.
                    Text(
                        headline,
                        Modifier,
                        style = LocalTextStyle.current.merge(AppTheme.typography.title),
                        testTags = testTags,
                    )

                    // The subtitle uses the same title style as the headline and is set apart only
                    // by 0.3 alpha and a 12dp start gap.
                    if (subtitle != null) {
                        // dimmed subtitle next to the headline
                        Text(
                            subtitle,
                            Modifier
                                .padding(start = 24.dp / 2)
                                .graphicsLayer { alpha = 0.3f },
                            style = LocalTextStyle.current.merge(AppTheme.typography.title),
                        )
                    }
                }

                // The description is always drawn, with a 36dp gap below it, even when the string
                // is empty.
                Text(
                    description,
                    Modifier
                        .width(contentWidth)
                        .padding(bottom = 72.dp / 2),
                    style = LocalTextStyle.current.merge(AppTheme.typography.body),
                )

                // The footer is skipped only when it is null, so an empty string still adds its
                // 18dp bottom padding.
                if (footer != null) {
                    Text(
                        footer,
                        Modifier
                            .width(contentWidth)
                            .padding(bottom = 36.dp / 2),
                        style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                    )
                }

                // Caller-provided content below the texts
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The content spans the full width, not contentWidth, so it may extend past
                    // the text column.
                    content()
                }
            }

            // The note sits outside the Column and is aligned to the container's bottom start, so
            // its position does not follow the column's height.
            if (note != null) {
                Text(
                    note,
                    Modifier
                        .width(contentWidth)
                        .padding(bottom = 22.dp / 2)
                        .align(Alignment.BottomStart),
                    style = LocalTextStyle.current.merge(AppTheme.typography.footnote),
                )
            }
        }
    }
}
