/*
 * Holds three composable lambdas for the diagnostic overlay. One polls cache and Rx counters and
 * shows them as a single body-styled line. The other two render a caller-supplied string in
 * caption style, cut with an ellipsis after one line or after three lines.
 */
package app.diagnostic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import de.meldalio.caching.CacheHashMap
import de.meldalio.rxjava.ObservableCache
import app.rx.extensions.getRetryCount
import app.rx.extensions.getSubscriptionCount
import kotlinx.coroutines.delay
import tv.theme.AppTheme

object DiagnosticComposables {

    val DiagnosticCacheSizeComposable = @Composable {
        // refreshes the counters once per second
        val sizeString by produceState("") {
            // The loop runs until produceState's coroutine is cancelled when the composable leaves
            // composition. Each pass rebuilds the whole string, so a changed counter shows up
            // within about a second.
            while (true) {
                value =
                    "Cache count: ${CacheHashMap.count}, RX count/subscriptions/retry: ${ObservableCache.liveEntryCount}/${getSubscriptionCount()}/${getRetryCount()}"
                delay(1000)
            }
        }
        StringText(text = sizeString, style = LocalTextStyle.current.merge(AppTheme.typography.body))
    }

    /**
     * Takes the text and a modifier from the caller. It differs from ThemedTextComposable only in
     * allowing a single line instead of three.
     */
    val ThemedEndTextComposable = @Composable { it: String, modifier: Modifier ->
        StringText(
            text = it,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.caption)
        )
    }

    val ThemedTextComposable= @Composable { it: String, modifier: Modifier ->
        StringText(
            text = it,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = LocalTextStyle.current.merge(AppTheme.typography.caption)
        )
    }
}
