package app.demo4

import app.navigation.layer.shownTexts
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo.dialog.DialogActivityDemoRegistration
import app.elvonia.AllDemosSection
import app.demo.system.NetworkDemoRegistrar
import app.demo.system.SystemSettingsDemoPage
import app.demo.system.TlsCrlDemoPage
import app.demo.system.TvSupportCheckRegistrar
import app.intentdemo.IntentDemoPortal
import app.service.ServiceDemoEntry
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.window.LocalActivity
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.activity.DialogActivityDemoIntent
import de.meldalio.app.dev.android.intents.IntentDemoIntent
import de.meldalio.app.dev.android.service.TestServiceDemoIntent
import de.meldalio.app.dev.android.system.AndroidNetworkDemoIntent
import de.meldalio.app.dev.android.system.AndroidTvSupportCheckDemoIntent
import de.meldalio.app.dev.android.system.SystemSettingsDemoIntent
import de.meldalio.app.dev.android.system.TlsCrlDemoIntent
import de.meldalio.app.dev.composabletests.animation.AnimatedFloatDemoIntent
import de.meldalio.app.dev.composabletests.animation.AnimationLifeCycleDemoIntent
import de.meldalio.app.dev.composabletests.animation.BasicAnimationsDemoIntent
import de.meldalio.app.dev.composabletests.animation.EasingDemoIntent
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent
import de.meldalio.app.dev.composabletests.modifier.DrawBorderModifierDemoIntent
import de.meldalio.app.dev.composabletests.modifier.MaskGradientModifierDemoIntent
import de.meldalio.app.dev.composabletests.modifier.PaddingModifierDemoIntent
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier03DemoIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import app.navigation.layer.press
import de.meldalio.app.dev.composabletests.basics.StateDemoIntent
import de.meldalio.app.dev.composabletests.layout.Clipping1DemoIntent
import de.meldalio.app.dev.composabletests.layout.Clipping2DemoIntent
import de.meldalio.app.dev.composabletests.legacycomponents.ElvoNiaIntent
import de.meldalio.app.dev.composabletests.text.HtmlString03DemoIntent
import de.meldalio.app.dev.composabletests.text.StringResourceDemoIntent
import de.meldalio.app.dev.uidesign.molecules.garrerio.GarreRio01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.indicators.Indicators01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.checkbox.Checkbox01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.checkbox.MInputXxxDemoIntent
import de.meldalio.app.dev.uidesign.molecules.infographics.InfographicsDemoIntent
import de.meldalio.app.dev.uidesign.molecules.input.InputSelectDemoIntent
import de.meldalio.app.dev.uidesign.molecules.input.PIN01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews04DemoIntent
import de.meldalio.app.dev.uidesign.molecules.metadata.Metadata01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.pagination.Pagination01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs04DemoIntent
import de.meldalio.app.dev.uidesign.molecules.rating.Rating01DemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousText02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousTextDemoIntent
import de.meldalio.app.dev.uidesign.molecules.labels.Label01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons05DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons07DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.IxdeTixIntent
import de.meldalio.app.dev.uidesign.molecules.labels.Label02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.labels.Label03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem02DemoIntent
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Image

/** The demo hub's last children register their entries in the portal, and each entry opens its page. */
@RunWith(RobolectricTestRunner::class)
class DemoHubLastChildrenTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun start(vararg children: BaseModule, first: MainRouterIntent) {
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // as DateFormatInitializer does
        runBlocking { Hub(*children).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(LocalActivity provides activity) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(first)) { binder = it; it.bind() }
            }
        }
    }

    private fun texts() = host.shownTexts()

    /** Waits until [shown] are on the screen and [gone] (the page that leaves) is off it. */
    private fun waitFor(vararg shown: String, gone: String? = null) {
        val done = { texts().let { it.containsAll(shown.toList()) && gone !in it } }
        idleUntil(done)
        if (!done()) throw AssertionError("${shown.toList()} not shown or $gone still shown; the screen shows ${texts()}")
    }

    private fun shows(argb: Int): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.makeFromImage(Image.makeFromEncoded(host.renderPng()))
        return (0 until bitmap.width step 2).any { x -> (0 until bitmap.height step 2).any { y -> bitmap.getColor(x, y) == argb } }
    }

    private fun open(intent: MainRouterIntent) = binder.history.startIntentAsync(intent)

    /** One host for the class: the layers' registry is static, so each case opens its pages in it. */
    @Test
    fun theirEntriesAreListedAndOpenTheirPages() {
        start(DialogActivityDemoRegistration(), IntentDemoPortal(), NetworkDemoRegistrar(), TvSupportCheckRegistrar(),
            SystemSettingsDemoPage(), TlsCrlDemoPage(), ServiceDemoEntry(), app.modules2.ModuleRegistry(),
            modules.AppModules(), first = DemoPortalIntent(2, "DEMO_PORTAL::AndroidTests"))
        // app.registry.ModuleRegistry's Android and system demos
        waitFor("Activity Tests", "System Tests", "Intent Tests", "Services")
        open(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::SystemTests"))
        waitFor("Android Network", "Android Checks", "System settings", "CRL Tests")
        open(DialogActivityDemoIntent()); waitFor("Start new activity")
        open(IntentDemoIntent()); waitFor("Start new pending intents")
        open(AndroidNetworkDemoIntent()); waitFor("Network Monitoring")
        open(AndroidTvSupportCheckDemoIntent()); waitFor("Here are some system checks applied")
        open(SystemSettingsDemoIntent()); waitFor("Here you can call Android system settings")
        open(TlsCrlDemoIntent()); waitFor("Trying if we respect Certificate Revocation Lists")
        open(TestServiceDemoIntent()); waitFor("Execute and call local services", "Call Service")

        // modules.AppModules' molecule demos
        open(DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::MoleculesTest"))
        waitFor("M_GarreRio", "M_Pagination", "M_Rating", "M_Indicator_Number", "M_Metadata", "M_Infographics Examples",
            "M_Checkbox", "M_Input_Checkbox_Radiobutton", "M_Radiobutton")
        open(GarreRio01DemoIntent()); waitFor("M_GarreRio", gone = "M_Rating")
        open(Pagination01DemoIntent()); waitFor("M_Pagination", gone = "M_GarreRio")
        open(Rating01DemoIntent()); waitFor("M_Rating", gone = "M_Pagination")
        open(Indicators01DemoIntent()); waitFor("M_Indicator_Number", "20", "199", gone = "M_Rating")
        open(Metadata01DemoIntent()); waitFor("M_Metadata", "noch 34 Min.", "Jetzt Abspielen", gone = "199")
        open(InfographicsDemoIntent()); waitFor("M_Infographic_Icon", "M_Infographic_Tiny", "33", "%", "Sek")
        open(Checkbox01DemoIntent()); waitFor("M_ListItem_Checkbox", "Semi-Checked", "Boolean States with Icon")
        open(MInputXxxDemoIntent()); waitFor("  M_Input_Checkbox - Three State ", "  M_Input_Radiobutton", gone = "Semi-Checked")
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::InputTests"))
        waitFor("M_Input_General_Selection", "M_Input_Field_PIN")
        open(PIN01DemoIntent()); waitFor("M_Input_Field_PIN", "Error w/message", "Confirmed", gone = "M_Input_General_Selection")
        // the selection fields show their options at the start indices 0, 3 (twice: two fields share it) and 1
        open(InputSelectDemoIntent()); waitFor("Selection Buttons", "Option 1", "Klappe", "Option 2", gone = "Confirmed")
        assertTrue(texts().count { it == "Klappe" } == 2)
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::PreviewTests"))
        waitFor("M_Preview_Detailpage", "M_Preview_Mini", "M_Preview_FocusableText", "M_Preview_Stage 1")
        open(Previews01DemoIntent()); waitFor("Genial daneben - das Quiz - Aleksandra Bechtel und Charlotte Karlinder", gone = "M_Preview_Mini")
        open(Previews02DemoIntent()); waitFor("Die Abenteuer von Tim und Struppi – Das Geheimnis der Einhorn", gone = "Genial daneben - das Quiz - Aleksandra Bechtel und Charlotte Karlinder")
        open(Previews03DemoIntent()); waitFor("Jeremy Podeswa", "Regisseur")
        open(Previews04DemoIntent()); waitFor("Ad Astra", "Mehr erfahren", gone = "Jeremy Podeswa")
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::ParagraphTests"))
        waitFor("Regular_OneColumn", "Regular_TwoColumns", "Detailpage_OneColumn", "Detailpage_TwoColumns")
        open(Paragraphs01DemoIntent()); waitFor("M_Paragraph_Regular_OneColumn", "Integer sed")
        open(Paragraphs02DemoIntent()); waitFor("Details", "Kaufdatum", "WaPo Bodensee")
        open(Paragraphs03DemoIntent()); waitFor("Mehr Infos", "Placeholder")
        open(Paragraphs04DemoIntent()); waitFor("M_Paragraph_Detailpage_TwoColumns", "Alterskennzeichnung", "Ab 12 Jahren (FSK)")
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::ContinuousTextDemoTests"))
        waitFor("M_Paragraph_Scrollable", "M_ContinuousText_Gradients")
        open(ContinuousTextDemoIntent()); waitFor("M_Paragraph_Scrollable", "Demo info headline", gone = "M_ContinuousText_Gradients")
        // the gradients page: the settings template with its info text and three colour-key selection fields
        open(ContinuousText02DemoIntent()); waitFor("Demoseite: Overlay Scrollable Text", "EINIGE DUMMY ELEMENTE (OHNE WEITERE FUNKTION)", "Demo info headline")
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::ListItemTests")); waitFor("M_ListItem_Pill", "M_ListItem_Multifunction")
        open(ListItem02DemoIntent()); waitFor("M_ListItem_Pill(_Option)", "M_ListItem_Pill_Option", "Die Abenteuer von Tim und Struppi")
        // the multifunction rows show their count after the text; down to the channel row (hidden, so the focus
        // comes to its Hidden button), a digit opens its number field over the number, which is blanked while typing
        open(ListItem01DemoIntent()); waitFor("Dies ist ein Test", " (+55)", "VOX", "50", gone = "M_ListItem_Pill_Option")
        repeat(5) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        remote.root.send(VirtualKeyEvent('7', KeyCodeConfig.SEVEN_KEY, KeyEventAction.Down))
        remote.root.send(VirtualKeyEvent('7', KeyCodeConfig.SEVEN_KEY, KeyEventAction.Up))
        waitFor("7", gone = "50")
        // the label demos: the FenveLor and content-tile labels upper-case their texts, the TOP badge shows its
        // number, the metadata labels their plain and formatted texts
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::LabelTests")); waitFor("Fenvelor", "ContentTile", "Metadata")
        open(Label01DemoIntent()); waitFor("M_Label_Fenvelor", "NEU")
        open(Label02DemoIntent()); waitFor("NEUE STAFFEL", "DO. 14.12", "TOP", "100", gone = "NEU")
        open(Label03DemoIntent()); waitFor("M_Label_Metadata", gone = "TOP")
        val labels = listOf("Jetzt Abspielen", "Noch 34 Min.", "FR 01.06. 20:15 - 22:00", "Ab 5,81€ oder im Abo")
        val labelsShown = { labels.all { label -> texts().any { it.equals(label, ignoreCase = true) } } }
        idleUntil(labelsShown); assertTrue(labelsShown())
        // the miniplayer demos: the live items show channel number, name (no logo) and title, the VOD items their titles
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::MiniPlayerTests"))
        waitFor("M_Miniplayer LTV", "M_Miniplayer REC/VOD")
        open(Miniplayer01DemoIntent()); waitFor("M_Miniplayer_LTV", "12", "Das Erste", "Nachrichten", "Tagesschau")
        open(Miniplayer02DemoIntent()); waitFor("M_Miniplayer_VOD", "The Big Bang Theory - Folge 222", gone = "Nachrichten")
        // modules.AppModules' tile demos (app.demo.tiles.DemoPortalRegistry)
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::TileTests"))
        waitFor("Fenvelor", "Functional", "Content", "Portrait", gone = "M_Miniplayer_VOD")
        // the button demos (app.ixdetix.PlayerButtonsDemoList): the medium and large buttons in their two states, the
        // toggle buttons, whose row shows its state while focused and turns it on OK, and the player buttons: eight
        // buttons in a row; only the focused one shows its label
        open(DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::MoleculesTest::ButtonTests"))
        waitFor("Primary_M", "Primary_L (1)", "Primary_L (2)", "ToogleButton_M", "Player Buttons")
        open(Buttons01DemoIntent()); waitFor("M_Button_Primary_M", "Button with progressbar", "Abspielen", gone = "Player Buttons")
        open(Buttons02DemoIntent()); waitFor("M_Button_Primary_L", "Ab 13,99€ kaufen", "bei Videoload", "Aufnehmen", gone = "M_Button_Primary_M")
        open(IxdeTixIntent()); waitFor("Button with label", "Abspielen bei", "Prime Video", gone = "Ab 13,99€ kaufen")
        open(Buttons05DemoIntent()); waitFor("M_Toggle_Button", "Kauf sperren", gone = "Abspielen bei")
        repeat(2) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        waitFor("Gesperrt")
        remote.press(KeyCodeConfig.OK_KEY, host); waitFor("Nicht gesperrt", gone = "Gesperrt")
        open(Buttons07DemoIntent()); waitFor("M_Button_Player", gone = "M_Toggle_Button")
        val buttonLabels = listOf("Aufnahme abspielen", "Neu starten", "Details", "Aufnahme beenden", "Aufnehmen", "Optionen",
            "Erneut abspielen", "Aufnahme löschen")
        val oneLabel = { texts().count { it in buttonLabels } == 1 }
        idleUntil(oneLabel); assertTrue("one label of ${texts()}", oneLabel())

        // app.modules2.ModuleRegistry's interoperability demos (app.elvonia.AllDemosSection)
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::InteroperabilityTests"))
        waitFor("Rendering on Canvas", "custom views", "web views", "Speedtest")
        assertFalse(shows(0xFF00FFFF.toInt()))
        open(ElvoNiaIntent()) // its page paints Android bitmaps with cyan frames
        idleUntil { shows(0xFF00FFFF.toInt()) }
        assertTrue(shows(0xFF00FFFF.toInt()))
        waitFor(gone = "custom views")

        // its basic composable and layout demos (composable.demos.DemoList, app.demo.DemoList)
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::BasicComposableTests"))
        waitFor("Composable \"States\"", "Composable \"Stable\"", "Composable \"Focusable\"")
        open(StateDemoIntent()); waitFor("state: value%5 == 0", "set main state")
        open(StableModifierDemoIntent()); waitFor("change state 1 (0)", gone = "set main state")
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::LayoutTests"))
        waitFor("Layout \"Clipping1\"", "Layout \"Clipping2\"", "Layout \"Stack\"")
        open(Clipping1DemoIntent()); waitFor("Focus 1", "Focus 4")
        open(Clipping2DemoIntent()); waitFor("Switch", gone = "Focus 1")
        // and its text demos (app.demo.text.DemoPageList): string resources are formatted, HTML and BBCode are styled
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::TextTests"))
        waitFor("Test string resources", "Test \"HtmlString - 3\"", "Text Alignment", "Test \"Overflow\"")
        open(StringResourceDemoIntent()); waitFor("Explicit index: d c b a", "Relative index: a a b b", "Integer: 7044")
        open(HtmlString03DemoIntent())
        val bbCodeShown = { texts().any { it.startsWith("Die GarbeLor Angebote mit den Alterskennzeichnungen ab") } }
        idleUntil(bbCodeShown); assertTrue(bbCodeShown())
        // and its animation demos (app.demo.animation.AnimationDemoList)
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::AnimationTests"))
        waitFor("AnimatedFloat", "LifeCycle of animations", "01 - AnimatedLayoutSwitch", "Easing functions", "Basic animations")
        open(AnimatedFloatDemoIntent()); waitFor("animateTo 1", "snapTo 6")
        open(EasingDemoIntent()); waitFor("FastOutSlowIn", "SineOut", gone = "snapTo 6")
        open(AnimationLifeCycleDemoIntent()); waitFor("to state 'B'", gone = "SineOut")
        open(BasicAnimationsDemoIntent()); waitFor("Simple rotation of elements", gone = "to state 'B'")
        // and its modifier demos (app.demo.composable.ModifierDemoPageList)
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::ModifierTests"))
        waitFor("Modifier \"Padding\"", "Modifier \"maskGradient\"", "Modifier \"DrawBorder\"", "Intersection Modifier 01", "Intersection Modifier 04")
        open(PaddingModifierDemoIntent()); waitFor("Container without padding", "Container with 'inner' padding")
        open(DrawBorderModifierDemoIntent()); waitFor("Container with multiple borders", gone = "Container without padding")
        open(MaskGradientModifierDemoIntent()); waitFor("Item 0: 1 value", gone = "Container with multiple borders")
        // the intersection demo: the arrow keys move the blue box, the text shows how much of it the grey box covers
        open(IntersectionModifier03DemoIntent()); waitFor("0.0", gone = "Item 0: 1 value")
        repeat(20) { remote.press(KeyCodeConfig.RIGHT_KEY, host) }
        repeat(10) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        val covered = { texts().mapNotNull { it.toFloatOrNull() }.any { it > 0f } }
        idleUntil(covered); assertTrue(covered())
    }
}
