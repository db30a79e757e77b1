/*
 * Renders a debug page that lists the device's display, codec and DRM facts as lines of text.
 * render reads a DisplayCapabilities for the current activity and the stored licenses flow. It
 * then lays them out inside the page frame and a focus container keyed by TAG and the route
 * location. Content only forwards its scope to render.
 */
package app.demo.system

import android.os.Build
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope as LayerDefault
import app.ui.paragraph.ShimmerLabel
import app.window.LocalActivity as localActivity
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element as Section
import de.meldalio.app.dev.android.system.DisplayMetricsDemoIntent
import display.capabilities.DisplayCapabilities
import display.capabilities.getSupportedCodecs
import display.capabilities.hdrTypesString
import display.capabilities.isHdrSupported
import drm.OfflineDrmManager
import settings.LocalStorageHolder
import systemprops.SystemPropertiesAccess
import tv.theme.AppTheme

internal interface DisplayMetricsDemoScreen {
    companion object DisplayMetricsDemoContent {
        /** The route content's form (DisplayMetricsDemoComposable). */
        @Composable
        fun Content(scope: RouteScope<MainRouterIntent, DisplayMetricsDemoIntent>) = render(scope)

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, DisplayMetricsDemoIntent>) {
            // Not wrapped in remember, so a new DisplayCapabilities is built from the current
            // activity on every recomposition of render.
            val capabilities = DisplayCapabilities(localActivity.current)
            val storage = LocalStorageHolder.storage.current
            // remember keeps the flow taken from storage on first composition, so collectAsState
            // keeps one collection across recompositions; until the flow emits, the map is empty
            // and the count reads 0.
            val licenses = remember { storage.licensesFlow }.collectAsState(emptyMap())

            DemoPageFrame {
                // The key joins TAG and the location name with two underscores, for example
                // DisplayMetricsDemo__ followed by the name.
                LayerDefault.Container(
                    "${TAG}__${ctx.location.name()}",
                    onClearFocus = { it.clearFocus() },
                ) {
                    LayerDefault.Section("displayCapabilities", content = DisplayMetricsDemoComposable.elementContent)
                    Column(verticalArrangement = Spacings.large, horizontalAlignment = Alignment.CenterHorizontally) {
                        StringText("SDK Version: ${Build.VERSION.SDK_INT}")
                        StringText("HDR supported: ${capabilities.isHdrSupported}")
                        StringText("supported HDR types: ${capabilities.hdrTypesString}")
                        StringText("HDCP Level: ${capabilities.hdcpLevel.value}")
                        // The right and bottom edges are shown as width and height, which holds
                        // when the bounds start at the origin.
                        StringText("Device resolution: ${capabilities.screenBounds.right}x${capabilities.screenBounds.bottom} - SystemProp: ${SystemPropertiesAccess.getSystemProp()}")
                        StringText("Best supported video decoder: ${capabilities.getSupportedCodecs()}")
                        // SP counts the entries in the stored license map; the cached offline
                        // license count is added only on API 29 (Q) and newer, otherwise the line
                        // ends with an empty segment.
                        StringText("Widevine Security Level: ${capabilities.getSecurityLevel()} | SP ${licenses.value.size} | ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) OfflineDrmManager.cachedLicenses().size else ""}")
                        StringText("All decoder codecs:")
                        // Padding and border are each 2.dp / 2, which is 1.dp; decoder names are
                        // joined with semicolons, so an empty list gives empty text.
                        ShimmerLabel(
                            textModifier = Modifier.padding(2.dp / 2).border(2.dp / 2, AppTheme.colors.background),
                            id = "codecsDecode",
                            text = capabilities.decoderNames.joinToString(";"),
                            onClearFocusClick = { it.clearFocus() },
                        )
                    }
                }
            }
        }
    }
}
