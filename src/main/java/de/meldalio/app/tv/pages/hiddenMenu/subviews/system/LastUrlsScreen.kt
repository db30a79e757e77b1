/*
 * Shows a hidden-menu list of recent performance events as timestamp and URL rows, with buttons
 * that switch a TV hub filter and limit the list to 50 or 100 entries. The filter choice and the
 * row limit each live in a remembered BehaviorSubject. Observable.combineLatest joins both with
 * the system monitoring event buffer, filters and trims the list, and the result is collected as
 * Compose state. Button clicks only push new values into the subjects, and the combined stream
 * then produces the refreshed list.
 */
package de.meldalio.app.tv.pages.hiddenMenu.subviews.system

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.debug2.TextPreviews
import app.datetime.formatInstant
import androidx.compose.foundation.focusGroup
import de.meldalio.android.compose.navigation.Container
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.filterPerformanceEvents
import app.navigation.layer.LayerScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.lane.ScrollableColumn as M_Scrollable_Column
import app.ui.paragraph.toParagraphRow
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.lane.TextRows
import tv.theme.AppTheme

sealed interface LastUrlsScreen {
    companion object LastUrlsContent {
        
        @Composable
        fun content() {
            
            // remember keeps the same subject across recompositions; without it each recomposition
            // would create a new subject, resetting the choice to All and orphaning the stream
            // below.
            val filterValuesSubject: BehaviorSubject<FilterValues> = remember {
                BehaviorSubject.createDefault(FilterValues.All)
            }
            
            // Row limit, starting at 50; only the 50 and 100 buttons change it.
            val amountOfLastUrlsSubject: BehaviorSubject<Int> = remember {
                BehaviorSubject.createDefault(50)
            }
            
            // combineLatest re-emits whenever the buffer, the filter or the limit changes. Both
            // subjects start with a value, so the first list appears as soon as the buffer emits.
            // The stream is remembered so it is not rebuilt on every recomposition.
            val urlListObservable: Observable<List<SystemMonitoring.PerformanceEvent>> = remember {
                Observable.combineLatest(
                    SystemMonitoringEvents.getEventBufferSubject().filterPerformanceEvents(),
                    filterValuesSubject,
                    amountOfLastUrlsSubject,
                    Function3 { list: List<SystemMonitoring.PerformanceEvent>, filterValue: FilterValues?, amountOfUrls: Int? ->
                        // Keeps only events with a request URI, split by whether it points to the TV hub
                        list
                            .filter {
                                // Every branch drops events without a request URI: for NotTVHub a
                                // null URI gives null == false, which is false. For example, a URI
                                // containing "tvhub" passes TVHub and fails NotTVHub, and a URI
                                // containing neither substring does the reverse.
                                when (filterValue) {
                                    FilterValues.TVHub -> it.requestUri?.contains("wcps") == true || it.requestUri?.contains("tvhub") == true
                                    FilterValues.NotTVHub -> it.requestUri?.contains("wcps") == false && it.requestUri?.contains("tvhub") == false
                                    else -> it.requestUri != null
                                }
                            }
                            .take(amountOfUrls!!)
                    }
                )
            }
            
            // Holds an empty list until the combined stream first emits, then recomposes with each
            // new list.
            val urlList by urlListObservable.subscribeAsState(emptyList())
            
            LayerScope.Container(
                TAG,
                onFocus = { it.clearFocus() },
            ) {
                Column(
                    modifier = Modifier.focusGroup(),
                    verticalArrangement = Spacings.small,
                    horizontalAlignment = Alignment.Start,
                ) {
                    
                    LayerScope.Container(
                        "buttons"
                    ) {
                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            
                            StringText("Last URLs", style = LocalTextStyle.current.merge(AppTheme.typography.label))
                            
                            // The filter buttons only emit into filterValuesSubject; the list
                            // refreshes through the combined stream.
                            ButtonComponents.TaggedButton(
                                tag = "all",
                                text = "All",
                                onClick = { filterValuesSubject.onNext(FilterValues.All) }
                            )
                            
                            ButtonComponents.TaggedButton(
                                tag = "tvHub",
                                text = "TVHub only",
                                onClick = { filterValuesSubject.onNext(FilterValues.TVHub) }
                            )
                            
                            ButtonComponents.TaggedButton(
                                tag = "noTvHub",
                                text = "No TVHub",
                                onClick = { filterValuesSubject.onNext(FilterValues.NotTVHub) }
                            )
                            
                            // Re-sending the current limit makes the combined stream emit again
                            // with an unchanged result.
                            ButtonComponents.TaggedButton(
                                tag = "50",
                                text = "50",
                                onClick = { amountOfLastUrlsSubject.onNext(50) }
                            )
                            
                            ButtonComponents.TaggedButton(
                                tag = "100",
                                text = "100",
                                onClick = { amountOfLastUrlsSubject.onNext(100) }
                            )
                        }
                    }
                    
                    M_Scrollable_Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        TextRows(
                            textRows = urlList.map {
                                // Each row pairs the formatted timestamp with the URI. A "?" and
                                // the query are appended only when a query exists, so URI "/a"
                                // with query "x=1" shows "/a?x=1", and with no query it shows
                                // "/a".
                                it.timeStamp.formatInstant().toParagraphRow(it.requestUri + if (it.requestQuery != null) "?" + it.requestQuery else "")
                            },
                            verticalSpacing = 6.dp / 2,
                            columnSpacing = 24.dp / 2,
                            firstContent = TextPreviews.textPrimary,
                            secondContent = TextPreviews.textSecondary,
                        )
                    }
                }
                
            }
        }
    }
}
