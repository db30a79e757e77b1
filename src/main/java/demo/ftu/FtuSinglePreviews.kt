package demo.ftu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import ftu.OnboardingItems
import ftu.SingleActionPage

/*
 * The FTU single template demos' pages (no file held them; written from the two registrations and FtuPreviews):
 * sample onboarding pages in the onboarding single action page. Next pages through them, from the last back to the
 * first; the 02 demo also has the page's skip button, which returns to the page before.
 */

/** One sample page: the section title, headline and text the layout shows. */
private class FtuSamplePage(val section: String, val headline: String, val text: String)

private val samplePages = listOf(
    FtuSamplePage("Willkommen", "Schön, dass Sie da sind", "In wenigen Schritten ist Ihr Fernseher eingerichtet."),
    FtuSamplePage("Fernbedienung", "Ihre Fernbedienung", "Mit den Pfeiltasten wählen Sie aus, mit OK bestätigen Sie."),
    FtuSamplePage("Fertig", "Viel Spaß", "Die Einrichtung ist abgeschlossen."),
)

/**
 * The sample pages in the onboarding single action page (OnboardingItems.SingleActionPage) under [id]; [withBack]
 * adds its skip button, which returns to the page before.
 */
@Composable
private fun FtuSinglePages(id: String, withBack: Boolean) {
    val index = remember { mutableIntStateOf(0) }
    val page = samplePages[index.intValue]
    // each page is its own container (a container keeps its id), so a page change composes it anew
    key(index.intValue) {
        OnboardingItems.SingleActionPage(
            id = "${id}__${index.intValue}",
            item = OnboardingItems.SingleActionPageItem(
                sectionTitle = page.section,
                pageHeadline = page.headline,
                text = page.text,
                nextButtonText = "Weiter (${index.intValue + 1}/${samplePages.size})",
                nextButtonClick = { index.intValue = (index.intValue + 1) % samplePages.size },
                skipButtonText = if (withBack) "Zurück" else null,
                skipButtonClick = { index.intValue = (index.intValue + samplePages.size - 1) % samplePages.size },
            ),
        )
    }
}

/** The FTU Single 01 demo's page: next only. */
class FtuSingle01Previews {
    @Composable
    fun registerItemContent() = FtuSinglePages("FTUSingle01Demo", withBack = false)

    companion object {
        val instance = FtuSingle01Previews()
    }
}

/** The FTU Single 02 demo's page: back and next. */
class FtuSingle02Previews {
    @Composable
    fun registerItemContent() = FtuSinglePages("FTUSingle02Demo", withBack = true)

    /** The page as FtuPreviews frames it. */
    @Composable
    fun pageContent() = registerItemContent()

    companion object {
        val instance = FtuSingle02Previews()
    }
}

/** The demo frame in FtuPreviews' form: [inBoth] false leaves the full-screen page unpadded; [entryContent] is the page. */
@Composable
internal fun DemoPortalContainer(inBoth: Boolean, entryContent: @Composable BoxScope.() -> Unit) =
    DemoPageFrame(padded = inBoth, content = entryContent)
