/*
 * Renders a settings screen where each of the four colored remote keys (red, green, yellow, blue)
 * is assigned one entry of ColorKeyFunctionsEnum. The composable subscribes to the settings stream
 * from the local storage holder, seeded with the current settings so the first frame has values.
 * It turns each stored key into an index within the enum entries and builds an option list per key
 * with that key's icon. The four selection dialogs show these indices, and each change is written
 * back through setMyGarbeLorSettings.
 */
package backlight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava3.subscribeAsState as collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.badge.GeneralSelectionButtonOption
import app.badge.GeneralSelectionDialog
import app.infoarea.compose.InfoArea
import app.infoarea.compose.T_Settings
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.applyFocusModifier
import de.meldalio.android.compose.storage.ColorKeyFunctionsEnum
import de.meldalio.android.testing.TestTags
import settings.LocalStorageHolder as LocalStorage

/**
 * Singleton holder, so the content lambda is created once and the same instance is shared by every
 * caller.
 */
object ColorKeyScreenHolder {
    /**
     * Runs inside a ContainerScope so the column below can use the scope's applyFocusModifier. The
     * four derived indices read the delegated settings state, so they recompute whenever the
     * stream emits. For example, if the stored red key is missing from the entries, indexOf gives
     * -1 and coerceAtLeast turns it into 0, the first entry. The option lists are built on every
     * recomposition because stringResource must be called in composable context.
     */
    internal val contentLambda: @Composable ContainerScope.() -> Unit = {
        val settings = LocalStorage.current
        val magentaSettingsFlow = remember { settings.myGarbeLorSettingsFlow }
        val magentaSettings by magentaSettingsFlow.collectAsState(settings.myGarbeLorSettings)

        val colorKeys = remember { ColorKeyFunctionsEnum.entries }

        // Selected positions fall back to the first entry when the stored key is not found
        val redIdx = remember {derivedStateOf { colorKeys.indexOf(magentaSettings.colorKeyRed).coerceAtLeast(0) } }
        val greenIdx = remember {derivedStateOf {  colorKeys.indexOf(magentaSettings.colorKeyGreen).coerceAtLeast(0) }}
        val yellowIdx = remember {derivedStateOf {  colorKeys.indexOf(magentaSettings.colorKeyYellow).coerceAtLeast(0) }}
        val blueIdx = remember {derivedStateOf {  colorKeys.indexOf(magentaSettings.colorKeyBlue).coerceAtLeast(0) }}

        val colorKeyRedOptions = colorKeys.map { GeneralSelectionButtonOption(text = stringResource(it.description), icon = DrawableIds.ic_red_key) }
        val colorKeyGreenOptions = colorKeys.map { GeneralSelectionButtonOption(text = stringResource(it.description), icon = DrawableIds.ic_green_key) }
        val colorKeyYellowOptions = colorKeys.map { GeneralSelectionButtonOption(text = stringResource(it.description), icon = DrawableIds.ic_yellow_key) }
        val colorKeyBlueOptions = colorKeys.map { GeneralSelectionButtonOption(text = stringResource(it.description), icon = DrawableIds.ic_blue_key) }

        InfoArea.T_Settings(
            title = settingsTitle(ColorKeyScreen),
            headlineId = stringResource(ResourceIds.color_keys_headline),
            infoPage = InfoArea.SettingsInfoPage(title = stringResource(ResourceIds.color_keys_info_title),
                description = stringResource(ResourceIds.color_keys_info_description)),
            descriptionHeadline = stringResource(ResourceIds.color_keys_description_headline),
            descriptionMode = stringResource(ResourceIds.color_keys_description_mode),
            descriptionSpanned = null,
            headlineTestTag = TestTags.SETTINGS_REMOTECONTROL_COLORKEYS_HEADLINE) {

            // Stacks the four dialogs from the top, centered horizontally. Each dialog has a fixed
            // 330dp width and 12dp bottom padding.
            Column(modifier = applyFocusModifier(Modifier),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // Options and selectedIdx both follow the order of colorKeys. That keeps the index
                // handed to onChange valid for looking up the enum entry.
                GeneralSelectionDialog(modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(330.dp),
                    id = "redKeySelection",
                    options = colorKeyRedOptions,
                    selectedIdx = redIdx,
                    header = stringResource(ResourceIds.color_key_red),
                    showIcons = true,
                    onChange = { idx, _ ->
                        settings.setMyGarbeLorSettings {
                            // Maps the chosen index back to its enum entry and copies the current
                            // settings with only the red key replaced, so the other three
                            // assignments stay as they are.
                            it.copy(colorKeyRed = colorKeys[idx])
                        }
                    })
                GeneralSelectionDialog(modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(330.dp),
                    id = "greenKeySelection",
                    options = colorKeyGreenOptions,
                    selectedIdx = greenIdx,
                    header = stringResource(ResourceIds.color_key_green),
                    showIcons = true,
                    onChange = { idx, _ ->
                        settings.setMyGarbeLorSettings {
                            // Same write-back as red, but replaces only colorKeyGreen.
                            it.copy(colorKeyGreen = colorKeys[idx])
                        }
                               })
                GeneralSelectionDialog(modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(330.dp),
                    id = "yellowKeySelection",
                    options = colorKeyYellowOptions,
                    selectedIdx = yellowIdx,
                    header = stringResource(ResourceIds.color_key_yellow),
                    showIcons = true,
                    onChange = { idx, _ ->
                        settings.setMyGarbeLorSettings {
                            // Same write-back as red, but replaces only colorKeyYellow.
                            it.copy(colorKeyYellow = colorKeys[idx])
                        }
                    })
                GeneralSelectionDialog(modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(330.dp),
                    id = "blueKeySelection",
                    options = colorKeyBlueOptions,
                    selectedIdx = blueIdx,
                    header = stringResource(ResourceIds.color_key_blue),
                    showIcons = true,
                    onChange = { idx, _ ->
                        settings.setMyGarbeLorSettings {
                            // Same write-back as red, but replaces only colorKeyBlue. If the
                            // stored value changes, the stream emits again and blueIdx is
                            // recomputed from the new settings.
                            it.copy(colorKeyBlue = colorKeys[idx])
                        }
                    })
            }
        }
    }

    /**
     * Public accessor for the internal lambda. Every read returns the same instance held in
     * contentLambda, so callers see a stable composable reference.
     */
    val colorKeyContent: @Composable ContainerScope.() -> Unit
        get() = contentLambda
}
