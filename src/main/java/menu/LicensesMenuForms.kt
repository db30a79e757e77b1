package menu

import androidx.compose.runtime.Composable
import app.belvilia.otherdtapps.LibrariesPage
import app.belvilia.otherdtapps.LicensesPage
import de.meldalio.android.compose.intents.BelviLiaDestinations

/** The page of a licences menu entry's destination: the libraries or the licences page (as SingletonsA shows them). */
@Composable
fun BelviLiaDestinations.content() = when (this) {
    BelviLiaDestinations.LibrariesAndLicensesLibraries -> LibrariesPage.content()
    BelviLiaDestinations.LibrariesAndLicensesLicenses -> LicensesPage.content()
    else -> Unit
}

/** The libraries page in SingletonsA's call form. */
@Composable
fun LibrariesPage.LibrariesPageScreen.content() = render()

/** The licences page in SingletonsA's call form. */
@Composable
fun LicensesPage.LicensesPageScreen.content() = render()
