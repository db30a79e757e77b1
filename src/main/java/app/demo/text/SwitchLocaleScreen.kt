/*
 * Shows a page whose title and language labels are resolved through a context built for a locale
 * the user picks with three buttons. A remembered string holds the chosen language tag, and each
 * button only writes it. The write recomposes Content, which copies the current configuration,
 * sets its locale from the tag and creates a new context. That context replaces LocalContext for
 * everything inside the page frame, so the stringResource and formatLocaleLabel calls there read
 * from it.
 */
package app.demo.text

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.R
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.text.SwitchLocaleDemoIntent
import java.util.Locale

interface SwitchLocaleScreen {

    companion object {
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, SwitchLocaleDemoIntent>
        ) {
            // START TAG: switch-locale
            val lang = remember { mutableStateOf("") }
            // Read outside the provider below, so this is the outer context, not the
            // locale-overridden one.
            val context = LocalContext.current
            // Copying the configuration keeps setLocale from changing the outer context's own
            // configuration object.
            val config = Configuration(context.resources.configuration)
            // Reading lang.value here ties Content to the state, so every button click reruns
            // these steps; the empty tag, both the initial value and the default button's value,
            // yields a locale with no language.
            config.setLocale(Locale.forLanguageTag(lang.value))
            // Resources looked up through the new context follow the modified configuration and so
            // the chosen locale.
            val localeContext = context.createConfigurationContext(config)
            // END TAG: switch-locale
            // START TAG: set-content
            DemoPageFrame {
                // Inside this block LocalContext.current is localeContext, which is what
                // stringResource and every formatLocaleLabel call below use.
                CompositionLocalProvider(LocalContext provides localeContext) {
                    // The container id joins SwitchLocaleScreen.TAG() and the route's location id
                    // with a double underscore.
                    LayerScope.Container(
                        id = SwitchLocaleScreen.TAG() + "__" + ctx.location.id,
                    ) {
                        Column(modifier = Modifier.padding(32.dp)) {
                            StringText(stringResource(R.string.switch_locale_title))
                            Spacer(Modifier.height(48.dp))
                            // Each button sets only the tag, "de", "en", or "" for the default;
                            // the recomposition that follows rebuilds localeContext.
                            StyleCatalog.TaggedButton(
                                tag = "btnGerman",
                                text = "Switch to german locale",
                                onClick = {
                                    lang.value = "de"
                                }
                            )
                            Spacer(Modifier.height(16.dp))
                            StyleCatalog.TaggedButton(
                                tag = "btnEnglish",
                                text = "Switch to english locale",
                                onClick = {
                                    lang.value = "en"
                                }
                            )
                            Spacer(Modifier.height(16.dp))
                            StyleCatalog.TaggedButton(
                                tag = "btnDefault",
                                text = "Switch to default locale",
                                onClick = {
                                    lang.value = ""
                                }
                            )
                            Spacer(Modifier.height(8.dp))
                            // Seven fixed tags, two-letter ones like "de" and three-letter ones
                            // like "deu", are each formatted with the overridden context, so every
                            // label is recomputed whenever the chosen locale changes.
                            StringText(
                                formatLocaleLabel(LocalContext.current, "de")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "fr")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "vi")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "ca")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "deu")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "mul")
                            )
                            StringText(
                                formatLocaleLabel(LocalContext.current, "org")
                            )
                        }
                    }
                }
            }
            // END TAG: set-content
        }
    }
}
