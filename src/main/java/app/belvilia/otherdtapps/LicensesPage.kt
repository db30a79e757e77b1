/*
 * Renders a settings-style page that shows every license text from
 * ConfigurationRegistry.getAboutLibraries as one annotated text, in the order the registry returns
 * them. The text is assembled once inside remember and then handed to ShimmerText inside
 * SettingsTemplate.T_Settings. A saveable showFab flag follows the template's onFocus and onBlur
 * callbacks, and it decides whether ShimmerText's mainScroll callback clears focus. A key handler
 * is registered for channel up and down. TAG supplies the template tag and the suffix of the test
 * tag.
 */
package app.belvilia.otherdtapps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.style.TextAlign
import app.configuration.AppContext
import app.configuration.ConfigurationRegistry
import templates.SettingsTemplate
import templates.T_Settings
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.ui.paragraph.ShimmerText
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.testing.TestTags

interface LicensesPage {

    companion object LicensesPageScreen {

        @Composable
        fun render() {
            val licenses =
                remember {
                    var _licensesText = AnnotatedString("")
                    // first turns false only after a non-empty text has been appended, so leading
                    // null or empty licenses do not use up the slot that gets no separator.
                    var first = true
                    ConfigurationRegistry.getAboutLibraries(AppContext).licenses.forEach { i ->
                        val _licenseText =
                            AnnotatedString.Builder("").apply {
                                val text = i.text
                                // For example, texts null, "X", "Y" give "X\n\n", then a centered
                                // "* * * * * *\n" line, then "Y\n\n". A null or empty text adds
                                // only an empty string.
                                if (!text.isNullOrEmpty()) {
                                    // Separator in front of every non-empty license text but the first
                                    if (!first) {
                                        // The centered paragraph style covers only the separator
                                        // line up to pop, so the license texts keep their default
                                        // alignment.
                                        pushStyle(ParagraphStyle(textAlign = TextAlign.Center))
                                        append("* * * * * *\n")
                                        pop()
                                    }
                                    append(text + "\n\n")
                                    first = false
                                }
                            }.toAnnotatedString()
                        // Each step concatenates with plus, which creates a new AnnotatedString
                        // rather than appending in place.
                        _licensesText += _licenseText
                    }
                    _licensesText
                }

            // Saved across recreation, and false until onFocus fires.
            val showFab = rememberSaveable { mutableStateOf(false) }

            SettingsTemplate.T_Settings(
                tag = TAG,
                titleText = stringResource(ResourceIds.licenses_title),
                bodyText = stringResource(ResourceIds.licenses_body),
                onFocus = {
                    showFab.value = true
                },
                onBlur = {
                    showFab.value = false
                },
                testTag = TestTags.BELVILIA_LIBSANDLICS_LICENSES_HEADLINE,
            ) {

                // The lambda returns true for both channel keys.
                LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.CHANNEL_DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY))) { true }

                ShimmerText(
                    text = licenses,
                    modifier = Modifier.fillMaxWidth(),
                    enableSelectionShimmer = true,
                    testTag = "licenses_$TAG",
                    baseSpeed = 100,
                    scrollStep = 8f,
                    mainScroll = {
                        if (showFab.value) {
                            // Focus is dropped during scrolling only while the flag from onFocus
                            // is true.
                            it.clearFocus()
                        }
                    },
                )
            }
        }
    }
}

/**
 * Constant getter, so the text's test tag becomes "licenses_BelviLiaLicensesPage".
 */
val LicensesPage.LicensesPageScreen.TAG: String
    get() = "BelviLiaLicensesPage"
