/*
 * Renders a settings-style page that lists the libraries reported by
 * ConfigurationRegistry.getAboutLibraries as one annotated text, sorted by name. The text is built
 * once inside remember and passed to ShimmerText, which sits in the content slot of
 * SettingsTemplate.T_Settings. A saveable showFab flag is set by the template's onFocus and
 * cleared by its onBlur, and ShimmerText's mainScroll callback reads that flag to decide whether
 * to clear focus. A key handler for channel up and down is registered in the content. TAG, an
 * extension property on the companion, supplies both the template tag and the text's test tag.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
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

interface LibrariesPage {

    companion object LibrariesPageScreen {

        @Composable
        fun render() {
            // Library names in bold, each followed by its optional details and an empty line
            val titles =
                remember {
                    // Because remember has no keys, the text is built only on first composition,
                    // so later changes to the registry's list are not picked up while the page
                    // stays composed. sortedBy compares names by character code, so "Zeta" sorts
                    // before "alpha".
                    ConfigurationRegistry.getAboutLibraries(AppContext).libraries
                        .sortedBy { it.name }
                        .fold(AnnotatedString("")) { text, library ->
                            text +
                                AnnotatedString.Builder("").apply {
                                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                                    append(library.name + "\n")
                                    pop()
                                    val details = library.details
                                    // isNullOrEmpty skips both null and empty details: a library
                                    // named "A" with null details yields "A\n\n", and with details
                                    // "MIT" it yields "A\nMIT\n\n".
                                    if (!details.isNullOrEmpty()) {
                                        append(details + "\n")
                                    }
                                    append("\n")
                                }.toAnnotatedString()
                        }
                }

            // rememberSaveable keeps the flag across activity recreation, and it stays false until
            // the template first calls onFocus.
            val showFab = rememberSaveable { mutableStateOf(false) }

            SettingsTemplate.T_Settings(
                tag = TAG,
                titleText = stringResource(ResourceIds.libraries_title),
                bodyText = stringResource(ResourceIds.libraries_body),
                onFocus = {
                    showFab.value = true
                },
                onBlur = {
                    showFab.value = false
                },
                testTag = TestTags.BELVILIA_LIBSANDLICS_LIBRARIES_HEADLINE,
            ) {

                // The handler's lambda returns true for both channel keys whatever the event is.
                LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.CHANNEL_DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY))) { true }

                ShimmerText(
                    modifier = Modifier.fillMaxWidth(),
                    testTag = "libraries_$TAG",
                    text = titles,
                    enableSelectionShimmer = true,
                    baseSpeed = 100,
                    scrollStep = 8f,
                    mainScroll = {
                        if (showFab.value) {
                            // Focus is cleared through the callback's argument only while the flag
                            // set by onFocus is still true.
                            it.clearFocus()
                        }
                    },
                )
            }
        }
    }
}

/**
 * A computed getter that returns a constant, which makes the text's test tag
 * "libraries_BelviLiaLibrariesPage".
 */
val LibrariesPage.LibrariesPageScreen.TAG: String
    get() = "BelviLiaLibrariesPage"
