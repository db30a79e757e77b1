/*
 * Draws a demo page whose buttons write a locale code ("de" or "en") or a theme name ("default" or
 * "secondary") to the settings storage taken from the composition local. A further button flips
 * the test-hooks enabled flag. All buttons sit in a centered column inside a DemoPageFrame and a
 * layer container. The container id joins TAG with the current route location id.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.configuration.AppContext
import app.configuration.getTestHooks
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.settings.SettingsDemoIntent
import settings.storage as LocalStorageHolder

interface SettingsDemoScreen {
    companion object {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, SettingsDemoIntent>) {
            // Read during composition, so every click lambda below writes to this same storage
            // instance.
            val settingsStore = LocalStorageHolder.current

            DemoPageFrame {
                // The id has the form TAG, two underscores, then the location id. For example,
                // location id "main" gives "SettingsDemo__main", so each route location gets its
                // own container.
                LayerScope.Container(
                    id = "${TAG}__${ctx.location.id}"
                ) {
                    // Stacks the buttons vertically with the small spacing preset and centers them
                    // horizontally.
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each click only saves the new value. The button does not read or show
                        // the stored locale, so the screen looks the same after a press.
                        ButtonComponents.TaggedButton(
                            tag = "btnGerman",
                            text = "Switch to german locale",
                            onClick = {
                                settingsStore.saveLocale("de")
                            }
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btnEnglish",
                            text = "Switch to english locale",
                            onClick = {
                                settingsStore.saveLocale("en")
                            }
                        )

                        // The theme buttons pass only the fixed names "default" and "secondary".
                        ButtonComponents.TaggedButton(
                            tag = "btnDefaultTheme",
                            text = "Switch to default theme",
                            onClick = {
                                settingsStore.saveThemeName("default")
                            }
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btnSecondaryTheme",
                            text = "Switch to secondary theme",
                            onClick = {
                                settingsStore.saveThemeName("secondary")
                            }
                        )

                        // The test hooks are read only on the first composition. After that,
                        // remember keeps the state across recompositions, so a change made to the
                        // hooks elsewhere is not shown until this composable is composed again
                        // from scratch.
                        var globalKeyState = remember {
                            mutableStateOf(
                                AppContext.getTestHooks().isEnabled()
                            )
                        }

                        // Toggles the flag locally and writes the new value back to the test hooks
                        ButtonComponents.TaggedButton(
                            tag = "btnGlobalKeyTest",
                            text = "GlobalKeyTest: ${globalKeyState.value}",
                            onClick = {
                                globalKeyState.value = !globalKeyState.value
                                AppContext.getTestHooks().enabled = globalKeyState.value
                            }
                        )
                    }
                }
            }
        }
    }
}
