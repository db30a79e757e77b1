/*
 * Routes the four colour keys of a remote to configurable actions. content wraps screen in a
 * keyboard layer container keyed by TAG, and screen registers a press and long-press handler whose
 * key filter lists the red, green, yellow and blue keys only when the device model is unknown. A
 * short press looks up the function stored in local settings for that colour and passes it to
 * handleColorKey. handleColorKey then starts a router intent, opens the Android system settings
 * activity, or injects a virtual key through the KeyEventManager. A long press always opens the
 * remote control favorites settings.
 */
package backlight

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelUnknown
import app.main.content.FeatureFlags
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.KeyFilter
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.storage.ColorKeyFunctionsEnum
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import settings.LocalStorageHolder

interface ColorKeysHolder {

    companion object ColorKeysComponent {


        /**
         * Entry composable; the container supplies the RouterComponent history that screen uses
         * for every navigation it starts.
         */
        @Composable
        fun content(
        ){
            KeyboardFilters.Container(
                TAG,
                onBack = null
            ) { history ->
                screen(history)
            }
        }

        @Composable
        fun screen(
            history: RouterComponent<MainRouterIntent>
        ){

            // Composition locals are read once here, so the press lambdas below capture the
            // storage, key event manager and Android context of the current composition.
            val settings = LocalStorageHolder.current
            val keyEventManager = LocalKeyEventManager.current
            val context = LocalContext.current

            // The filter lists the colour keys only when isModelUnknown is true; for a recognised
            // model it is given an empty list.
            val keys =
                if (AndroidDeviceIDs.isModelUnknown) {
                    listOf(KeyCodeConfig.RED_KEY, KeyCodeConfig.GREEN_KEY, KeyCodeConfig.YELLOW_KEY, KeyCodeConfig.BLUE_KEY)
                } else {
                    listOf()
                }

                KeyboardFilters.KeyWithLongPress(
                    KeyFilter(keys),
                    onPress = {
                        val virtualKey: KeyCodeConfig? = it.virtualKey
                        // function assigned to the pressed color key
                        val assign = when (virtualKey) {
                            // Each colour reads its own stored function; a virtualKey that is null
                            // or any other key falls through to UNUSED.
                            KeyCodeConfig.RED_KEY -> settings.myGarbeLorSettings.redKeyFunction
                            KeyCodeConfig.GREEN_KEY -> settings.myGarbeLorSettings.greenKeyFunction
                            KeyCodeConfig.YELLOW_KEY -> settings.myGarbeLorSettings.yellowKeyFunction
                            KeyCodeConfig.BLUE_KEY -> settings.myGarbeLorSettings.blueKeyFunction
                            else -> ColorKeyFunctionsEnum.UNUSED
                        }
                        if (it.virtualKey == KeyCodeConfig.YELLOW_KEY && assign == ColorKeyFunctionsEnum.UNUSED) {
                            // Yellow with no assigned function goes to the demo portal only while
                            // the feature flag is on; with the flag off it reaches handleColorKey
                            // as UNUSED, which opens remote control favorites.
                            if (FeatureFlags.enableDemoPortal) {
                                // demo portal
                                history.startIntentAsync(
                                    DemoPortalIntent(),
                                    BaseIntentType.ForwardSingleTop
                                )
                                // Leaves the onPress lambda so handleColorKey is not also run for
                                // this press.
                                return@KeyWithLongPress
                        }

                        }

                        handleColorKey(
                            assign,
                            history,
                            context,
                            keyEventManager
                        )
                    },
                    onLongPress = {
                        // open remote control favorites settings
                        history.startIntentAsync(
                            GarbeLorSettingIntent(
                                GarbeLorSettingDestinations.RemoteControlFavorites
                            ),
                            BaseIntentType.ForwardSingleTop
                        )


                    }
                )
        }

        /**
         * Executes one colour key function. Navigation targets are pushed on the router with
         * ForwardSingleTop. AUDIODESCRIPTION through HOMEPAGE are turned into virtual key presses,
         * so the handlers for those keys react as if the key itself were pressed. Any enum value
         * not listed here does nothing.
         */
        fun handleColorKey(
            colorKeyFunction: ColorKeyFunctionsEnum,
            history: RouterComponent<MainRouterIntent>,
            context: Context,
            keyEventManager: KeyEventManager
        ){
            when(colorKeyFunction){
                // An unassigned key leads to the favorites settings, the same destination as a
                // long press.
                ColorKeyFunctionsEnum.UNUSED -> {
                    history.startIntentAsync(
                        GarbeLorSettingIntent(
                            GarbeLorSettingDestinations.RemoteControlFavorites
                        ),
                        BaseIntentType.ForwardSingleTop
                    )
                }

                ColorKeyFunctionsEnum.APPS -> {
                    // starts apps
                    history.startIntentAsync(
                        AppsGridIntent(),
                        BaseIntentType.ForwardSingleTop
                    )
                }

                ColorKeyFunctionsEnum.RECORDINGS -> {
                    history.startIntentAsync(
                        RecordingMenuIntent(),
                        BaseIntentType.ForwardSingleTop
                    )

                }

                // Opens the same menu as RECORDINGS, but on the planned recordings list.
                ColorKeyFunctionsEnum.RECORDINGSPLANED -> {
                    history.startIntentAsync(
                        RecordingMenuIntent(recordingMenuType = RecordingMenuType.RecordingListPlannedMenu),
                        BaseIntentType.ForwardSingleTop
                    )

                }

                ColorKeyFunctionsEnum.SETTINGS -> {
                    // starts settings
                    history.startIntentAsync(
                        GarbeLorSettingIntent(),
                        BaseIntentType.ForwardSingleTop
                    )
                }


                ColorKeyFunctionsEnum.SEARCH -> {
                    history.startIntentAsync(
                        SearchIntent.create(),
                        BaseIntentType.ForwardSingleTop
                    )
                }

                ColorKeyFunctionsEnum.DEVICESETTINGS -> {
                    // starts android settings
                    val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
                    // Started as a separate Android activity through the context, not through the
                    // router history.
                    context.startActivity(intent, null)
                }

                ColorKeyFunctionsEnum.AUDIODESCRIPTION -> {
                    keyEventManager.sendVirtualKey(KeyCodeConfig.AUDIODESCRIPTION_KEY)
                }

                ColorKeyFunctionsEnum.DETAILS_INFO -> {
                    keyEventManager.sendVirtualKey(KeyCodeConfig.INFO_KEY)
                }

                ColorKeyFunctionsEnum.LAST_CHANNEL -> {
                    keyEventManager.sendVirtualKey(KeyCodeConfig.LAST_CHANNEL_KEY)
                }

                ColorKeyFunctionsEnum.LIVE_TV -> {
                    keyEventManager.sendVirtualKey(KeyCodeConfig.LIVE_KEY)
                }

                ColorKeyFunctionsEnum.OPTIONS -> {
                    keyEventManager.sendVirtualKey(KeyCodeConfig.OPTION_KEY)
                }

                ColorKeyFunctionsEnum.HOMEPAGE -> {
                    // HOMEPAGE is sent as the exit key rather than as a dedicated home key.
                    keyEventManager.sendVirtualKey(KeyCodeConfig.EXIT_KEY)

                }

                else -> {}
            }
        }
    }
}
