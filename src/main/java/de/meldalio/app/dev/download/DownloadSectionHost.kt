/*
 * Draws one download row as a focus container: a text element followed by the Download, Play and
 * RenewLicense icon buttons. The shared selectedColumn holds the ordinal of the
 * ListItemDownloadColumn last selected in the row. Each child's select action writes it, and the
 * container's onSelect reads it back to choose which child gets focus. isPending is true while
 * focus is inside the container and gives every child the surface tint.
 */
package de.meldalio.app.dev.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.Button
import app.ui.button.ButtonIcon
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import app.navigation.DrawableIds
import focus.Focus
import app.state.ValueHolder as ObservableValue
import tv.theme.AppTheme

object DownloadSectionHost {

    @Composable
    fun DownloadSection(
        modifier: Modifier = Modifier,
        containerName: String,
        title: String,
        subtitle: String,
        isPlayEnabled: State<Boolean>,
        caption: String,
        onDownload: () -> Unit = {},
        isDownloadVisible: State<Boolean>,
        onPlay: () -> Unit = {},
        onRenewLicense: () -> Unit = {},
        selectedColumn: ObservableValue<Int>
    ) {
        // Passes every argument through unchanged to the private builder.
        buildDownloadSection(
           modifier = modifier,
           containerName = containerName,
           title = title,
           subtitle = subtitle,
           isPlayEnabled = isPlayEnabled,
           caption = caption,
           onDownload = onDownload,
           isDownloadVisible = isDownloadVisible,
           onPlay = onPlay,
           onRenewLicense = onRenewLicense,
           selectedColumn = selectedColumn,
       )
    }

    @Composable
    private fun buildDownloadSection(
        modifier: Modifier = Modifier,
        containerName: String,
        title: String,
        subtitle: String,
        isPlayEnabled: State<Boolean>,
        caption: String,
        onDownload: () -> Unit = {},
        isDownloadVisible: State<Boolean>,
        onPlay: () -> Unit = {},
        onRenewLicense: () -> Unit = {},
        selectedColumn: ObservableValue<Int>,
    ) {
        // Set by the container's onEnter and cleared by onExit; passed to TitleRowContent so the
        // text row and the buttons share one pending tint.
        val isPending = remember { mutableStateOf(false) }
        // Recomputes whenever isPlayEnabled changes; the Play and RenewLicense buttons and the
        // Play focus fallback all use it.
        val isPlayDisabled = remember { derivedStateOf { !isPlayEnabled.value } }

        // onSelect looks up the entry whose ordinal equals selectedColumn.value, calls layer.focus
        // with that entry's name and returns true. If no entry has that ordinal, it focuses
        // nothing and returns false.
        Focus.Container(
            name = containerName,
            onEnter = { isPending.value = true },
            onExit = { isPending.value = false },
            onSelect = { layer ->
                ListItemDownloadColumn.entries.firstOrNull { it.ordinal == selectedColumn.value }?.let { column ->
                    when (column) {
                        // Example: with Play stored and isPlayEnabled false, the focus call
                        // targets "Download", the one button that is never disabled.
                        ListItemDownloadColumn.Play -> {
                            // Focus falls back to the download button while playback is disabled.
                            val action = if (isPlayDisabled.value) "Download" else column.name
                            layer.focus(action)
                        }
                        else -> layer.focus(column.name)
                    }
                    true
                } ?: false
            },
        ) {
            // The row is 850 by 30 dp. The buttons are placed by start padding inside this Box,
            // not in a Row, so changing one offset does not move the others.
            Box(modifier = containerModifier(modifier.size(1700.dp / 2, 60.dp / 2))) {
                // This element has no name, only a composable type. Selecting it records the Text
                // column.
                Focus.Element(
                    composableType = "Text",
                    onSelect = SelectTextAction(selectedColumn),
                ) {
                    TitleRowContent(
                        element = this,
                        isPending = isPending,
                        title = title,
                        subtitle = subtitle,
                        caption = caption,
                    )
                }

                // 752.5 dp, just past the 750 dp text row drawn by TitleRowContent.
                val downloadModifier = Modifier.padding(start = 1505.dp / 2)
                // Download has no isDisabled argument. Its icon shows the active variant when
                // isPlayEnabled is true.
                Button.ButtonIcon(
                    name = "Download",
                    modifier = if (isPending.value) {
                        // The background comes after the padding, so it fills only the area inside
                        // the padded offset.
                        downloadModifier.then(Modifier.background(AppTheme.colors.surface))
                    } else {
                        downloadModifier
                    },
                    icon = if (isPlayEnabled.value) DrawableIds.downloadActive else DrawableIds.downloadInactive,
                    onClick = onDownload,
                    onSelect = SelectDownloadAction(selectedColumn),
                )

                // 785 dp, 32.5 dp after Download.
                val playModifier = Modifier.padding(start = 1570.dp / 2)
                // Its icon follows isDownloadVisible, while whether it is enabled follows
                // isPlayDisabled.
                Button.ButtonIcon(
                    name = "Play",
                    modifier = if (isPending.value) {
                        playModifier.then(Modifier.background(AppTheme.colors.surface))
                    } else {
                        playModifier
                    },
                    icon = if (isDownloadVisible.value) DrawableIds.playActive else DrawableIds.playInactive,
                    onClick = onPlay,
                    isDisabled = isPlayDisabled,
                    onSelect = SelectPlayAction(selectedColumn),
                )

                // 817.5 dp, another 32.5 dp after Play.
                val renewLicenseModifier = Modifier.padding(start = 1635.dp / 2)
                // Disabled exactly when Play is; its icon never changes.
                Button.ButtonIcon(
                    name = "RenewLicense",
                    modifier = if (isPending.value) {
                        renewLicenseModifier.then(Modifier.background(AppTheme.colors.surface))
                    } else {
                        renewLicenseModifier
                    },
                    icon = DrawableIds.renewLicense,
                    onClick = onRenewLicense,
                    isDisabled = isPlayDisabled,
                    onSelect = SelectRenewLicenseAction(selectedColumn),
                )
            }
        }
    }
}
