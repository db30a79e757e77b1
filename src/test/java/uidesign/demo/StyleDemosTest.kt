package uidesign.demo

import app.navigation.layer.DemoHubTest
import de.meldalio.android.compose.intents.DemoPortalIntent
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.styles.ColorsDemoIntent
import de.meldalio.app.dev.uidesign.styles.FunctionalColorsDemoIntent
import de.meldalio.app.dev.uidesign.styles.IconFontsDemoIntent
import de.meldalio.app.dev.uidesign.styles.OverlayGradientDemoIntent
import de.meldalio.app.dev.uidesign.styles.SecondaryColorsDemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The style demos (UI-Design Tests / General Style Tests) are listed in the portal, and their pages show their swatches. */
@RunWith(RobolectricTestRunner::class)
class StyleDemosTest : DemoHubTest() {
    @Test
    fun styleDemosAreListedAndTheirPagesShowTheirSwatches() {
        hub = hostDemoHub(
            ColorsDemo(), FunctionalColorsDemoEntry(), PageGridDemoEntry(), SecondaryColorsDemo(),
            OverlayGradientDemoEntry(), IconFontsDemoEntry(),
            portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::StyleTests"),
        )
        hub.waitFor("Colors", "Functional Colors", "The page Grid", "Secondary Colors", "Overlay Gradient", "IconFonts")

        hub.open(ColorsDemoIntent())
        hub.waitFor("COLORS", "Magenta", "#E20074")
        hub.open(SecondaryColorsDemoIntent())
        hub.waitFor("SECONDARY COLORS", "Grey3", "#474747")
        hub.open(FunctionalColorsDemoIntent())
        hub.waitFor("FUNCTIONAL COLORS", "Green2", "#889130")
        hub.open(IconFontsDemoIntent())
        hub.waitFor("Icon Font Demo", "I_H2 (OTF)")
    }

    @Test
    fun theOverlayAlphaStepsDownFromNinetyPercent() {
        hub = hostDemoHub(OverlayGradientDemoEntry())
        hub.open(OverlayGradientDemoIntent())
        hub.waitFor("Overlay Gradient Demo", "Alpha: 90%", "Pure > Safe")

        // The focus starts on the first button, -1.
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("Alpha: 89%")
    }
}
