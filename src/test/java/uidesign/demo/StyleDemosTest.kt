package uidesign.demo

import de.meldalio.android.compose.intents.DemoPortalIntent
import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import de.meldalio.app.dev.uidesign.styles.ColorsDemoIntent
import de.meldalio.app.dev.uidesign.styles.FunctionalColorsDemoIntent
import de.meldalio.app.dev.uidesign.styles.SecondaryColorsDemoIntent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The style demos (UI-Design Tests / General Style Tests) are listed in the portal, and their pages show their swatches. */
@RunWith(RobolectricTestRunner::class)
class StyleDemosTest {
    private lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

    @Test
    fun styleDemosAreListedAndTheirPagesShowTheirSwatches() {
        hub = hostDemoHub(
            ColorsDemo(), FunctionalColorsDemoEntry(), PageGridDemoEntry(), SecondaryColorsDemo(),
            portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::StyleTests"),
        )
        hub.waitFor("Colors", "Functional Colors", "The page Grid", "Secondary Colors")

        hub.open(ColorsDemoIntent())
        hub.waitFor("COLORS", "Magenta", "#E20074")
        hub.open(SecondaryColorsDemoIntent())
        hub.waitFor("SECONDARY COLORS", "Grey3", "#474747")
        hub.open(FunctionalColorsDemoIntent())
        hub.waitFor("FUNCTIONAL COLORS", "Green2", "#889130")
    }
}
