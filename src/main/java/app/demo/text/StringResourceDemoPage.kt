/*
 * Builds a text demo page whose column shows a series of string resources, each formatted with
 * fixed sample arguments and separated by small spacers. registeredItem is the route entry and
 * hands off to StringResourceScreen.Content, while pageContent is a separate BoxScope lambda
 * holding the actual layout.
 */
package app.demo.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.strings.L
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.StringResourceDemoIntent
import java.util.Calendar
import java.util.Date
import androidx.compose.foundation.layout.BoxScope

object StringResourceDemoPage {
    /**
     * The RouteScope receiver is not used here, so Content is called with no arguments.
     */
    val registeredItem: @Composable RouteScope<MainRouterIntent, StringResourceDemoIntent>.() -> Unit = {
        StringResourceScreen.Content()
    }

    val pageContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(64.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StringText(stringResource(L.STRING_RESOURCE_DESC_TXT))

            // 16.dp / 2 gives an 8.dp vertical gap, the same size as every other spacer on the
            // page.
            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText("Format specifiers can reference arguments in three ways:")

            Spacer(modifier = Modifier.height(16.dp / 2))

            // All four resources get the same four arguments "a" to "d", so only each resource's
            // own specifiers decide which arguments appear and in what order; arguments a pattern
            // never references are ignored by the formatter.
            StringText(stringResource(L.STRING_RESOURCE_DESC1, "a", "b", "c", "d"))
            StringText(stringResource(L.STRING_RESOURCE_DESC2, "a", "b", "c", "d"))
            StringText(stringResource(L.STRING_RESOURCE_DESC3, "a", "b", "c", "d"))
            StringText(stringResource(L.STRING_RESOURCE_DESC4, "a", "b", "c", "d"))

            Spacer(modifier = Modifier.height(16.dp / 2))

            // The same Double 47.65734 goes to both this resource and the next, so any difference
            // in output comes from the patterns alone.
            StringText(stringResource(L.STRING_RESOURCE_TJ3, 47.65734))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TI4, 47.65734))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TXT_INT, 7044))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TXT_S1, "Hello"))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TXT_S2, "Hello"))

            Spacer(modifier = Modifier.height(16.dp / 2))

            // Both date formats below use the same calendar instance
            val calendar = Calendar.getInstance().apply { time = Date() }

            // The Calendar itself is the format argument, which date and time conversions accept.
            StringText(stringResource(L.STRING_RESOURCE_TXT_CAL, calendar))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TXT_CAL2, calendar))

            Spacer(modifier = Modifier.height(16.dp / 2))

            StringText(stringResource(L.STRING_RESOURCE_TXT_INSTRUCTIONS))
        }
    }
}
