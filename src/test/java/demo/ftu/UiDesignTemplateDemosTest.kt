package demo.ftu

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.molecules.programinfo.ProgramInfo01DemoIntent
import de.meldalio.app.dev.uidesign.backgrounds.IxdaDexIntent
import de.meldalio.app.dev.uidesign.styles.TypographyFontsDemoIntent
import de.meldalio.app.dev.uidesign.templates.detailpages.DetailPages01DemoIntent
import demo.detailpages.DetailPagesDemoEntry
import demo.programinfo.ProgramInfoDemoProvider
import app.demo4.AppInitializer
import de.meldalio.app.dev.uidesign.organisms.stage.Stage01DemoIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage02DemoIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage03DemoIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage04DemoIntent
import de.meldalio.app.dev.uidesign.templates.editmode.EditMode01DemoIntent
import editmode.demo.EditModeDemoEntryPoint
import ixdadex.IxdaDexActivity
import nordavia.DemoPortalModule
import uidesign.demo.StyleDemoRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import de.meldalio.garbelor.androidtv.AppSession

/**
 * The UI-design demos that the demo hub and its molecule list start: the FTU single templates show their first
 * page and page on OK, the detail page template its sections,
 * the program info and page background demos their parts, and the text styles page its styles.
 */
@RunWith(RobolectricTestRunner::class)
class UiDesignTemplateDemosTest : DemoHubTest() {
    @Test
    fun theAppsDemoHubListsTheseDemos() {
        hub = hostDemoHub(AppInitializer(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("FTU Single 01", "FTU Single 02", "T_DetailPage Examples", "T_EditMode Examples")
        hub.open(DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::StyleTests"))
        hub.waitFor("TextStyles", "Colors")
        hub.open(DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::MoleculesTest"))
        hub.waitFor("M_ProgramInfo")
        hub.open(DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::ImageArea"))
        hub.waitFor("PageBackground")
    }

    /** The portal's keys open each FTU single demo, where OK reaches its Next button and pages on (02's skip button back). */
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theFtuSingleDemosOpenFromThePortalAndPageOnOk() {
        val portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest")
        hub = hostDemoHub(FtuSingle01Demo(), FtuSingle02Demo(), portal = portal)
        hub.waitFor("FTU Single 01", "FTU Single 02")
        hub.remote.press(KeyCodeConfig.RIGHT_KEY, hub.host)
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("WILLKOMMEN", "Zurück", "Weiter (1/3)")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("FERNBEDIENUNG", "Zurück", "Weiter (2/3)")
        hub.remote.press(KeyCodeConfig.LEFT_KEY, hub.host)
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("WILLKOMMEN", "Zurück", "Weiter (1/3)")

        hub.open(portal)
        hub.waitFor("FTU Single 01", "FTU Single 02")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("WILLKOMMEN", "Schön, dass Sie da sind", "Weiter (1/3)")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("FERNBEDIENUNG", "Weiter (2/3)")
    }

    @Test
    fun theProgramInfoDemoShowsItsThreeHeaders() {
        hub = hostDemoHub(ProgramInfoDemoProvider(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::MoleculesTest"))
        hub.waitFor("M_ProgramInfo")
        hub.open(ProgramInfo01DemoIntent())
        hub.waitFor("M_Metadata", "Dr. House", "Ich Einfach Unverbesserlich 3")
    }

    @Test
    fun theDetailPageDemoShowsItsSections() {
        hub = hostDemoHub(DetailPagesDemoEntry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("T_DetailPage Examples")
        hub.open(DetailPages01DemoIntent())
        hub.waitFor("Abspielen bei", "Mehr Infos")
    }

    @Test
    fun thePageBackgroundDemoListsItsBehavioursFocusStatesAndImages() {
        hub = hostDemoHub(IxdaDexActivity(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::ImageArea"))
        hub.waitFor("PageBackground")
        hub.open(IxdaDexIntent())
        hub.waitFor("StageNoAction", "Barker", "AboveStage", "Image 0", "Image 3")
    }

    @Test
    fun theStyleRegistryListsTheTextStylesWhosePageShowsTheFirstStyle() {
        hub = hostDemoHub(StyleDemoRegistry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::StyleTests"))
        hub.waitFor("Colors", "TextStyles", "IconFonts")
        hub.open(TypographyFontsDemoIntent())
        hub.waitFor("Size: 36px, Weight: regular, Character: 0.89, Line: 48px, LetterSpacing: 0.037em", "B1_1 Copytext nach einem Streich hat eine Chefin")
    }

    @Test
    fun theEditModeDemoShowsItsTiles() {
        hub = hostDemoHub(EditModeDemoEntryPoint(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("T_EditMode Examples")
        hub.open(EditMode01DemoIntent())
        hub.waitFor("p0", "p1")
    }

    /** The stage demos' module (started by ComponentRegistry, together with the lane demos). */
    @Test
    fun theStageDemosAreListedAndShowTheirStages() {
        hub = hostDemoHub(DemoPortalModule(), portal = DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::OrganismsTests::StageTests"))
        hub.waitFor("O_Stage_LTV", "O_Stage_NoAction", "O_Stage_Regular", "O_Stage_Regular (one)")
        hub.open(Stage01DemoIntent())
        hub.waitFor("Top", "Bottom", "Zum Live TV")
        hub.open(Stage02DemoIntent())
        hub.waitFor("Top", "Bottom", "EPG")
        hub.open(Stage03DemoIntent())
        hub.waitFor("Top", "Bottom", "Ad Astra")
        hub.open(Stage04DemoIntent())
        hub.waitFor("Top", "Bottom", "Ad Astra")
    }
}
