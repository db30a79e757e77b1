package app.belvilia.otherdtapps

import androidx.compose.runtime.Composable
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings

/**
 * The other-apps page's settings template: [pageTitle] and [pageDescription] above the [content],
 * tagged [pageTag]; the template leaves BACK to the menu, so [onBackPressed] and [onClosePressed] are
 * not called.
 */
@Composable
internal fun Dimens.T_Settings(pageTag: String, pageTitle: String, pageDescription: String, onBackPressed: () -> Unit, onClosePressed: () -> Unit, content: @Composable () -> Unit) =
    T_Settings(tag = pageTag, headline = pageTitle, sublineData = pageDescription, content = content)

/** The page in LibrariesPageContent's call form. */
@Composable
internal fun BelviLiaOtherDtAppsPage.Companion.render() = content()
