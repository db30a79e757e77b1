/*
 * Renders a demo page of four tagged buttons, each building a VoiceSearchIntent from a fixed query
 * and an extras string and starting it through the route context's history. Content is the single
 * composable: it nests a DemoPageFrame, a LayerScope container keyed by the route location, and a
 * column with a heading text above a row holding one column of buttons. No state is kept between
 * clicks, and the fourth button works out its time range when it is clicked.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import dates.tomorrow
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VoiceSearchIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.routertest.VoiceSearchDemoIntent
import java.util.Calendar

interface VoiceSearchDemoRoute {

    /**
     * Content lives on the companion, so it is called as VoiceSearchDemoRoute.Content, and the TAG
     * extension on Companion resolves here without a qualifier.
     */
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, VoiceSearchDemoIntent>) {
            DemoPageFrame {
                // The container id joins TAG, two underscores and the location id, for example
                // "VoiceSearchDemo__" followed by the id, so each route location gets its own
                // container id.
                LayerScope.Container(
                    id = TAG + "__" + ctx.location.id,
                ) {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        StringText(
                            text = "VoiceSearchDemoIntent",
                        )
                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Column(
                                verticalArrangement = Spacings.small,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // Sends the query with an empty extras string, unlike the other
                                // buttons, which pass a JSON object.
                                ButtonComponents.TaggedButton(tag = "but1", text = "Tatort (without extras)") {
                                    ctx.history.startIntentAsync(VoiceSearchIntent.create(query = "Tatort", extras = ""))
                                }
                                // Extras are a hand-written JSON object, so the inner quotes are
                                // escaped and the keys are plain strings.
                                ButtonComponents.TaggedButton(tag = "but2", text = "Ein Star Wars Film") {
                                    ctx.history.startIntentAsync(
                                        VoiceSearchIntent.create(
                                            query = "Ein Star Wars Film",
                                            extras = "{ \"EXTRA_MEDIA_TITLE\": \"Star Wars\", \"EXTRA_DT_CONTENT_TYPE\": \"movie\" }",
                                        )
                                    )
                                }
                                // The year from the query reappears as a time range nested under
                                // EXTRA_DT_TIME_RANGE covering the first to last day of 2010, with
                                // the original wording kept as a literal.
                                ButtonComponents.TaggedButton(tag = "but3", text = "Action Filme Tom Hanks Jahr 2010") {
                                    ctx.history.startIntentAsync(
                                        VoiceSearchIntent.create(
                                            query = "Action Filme Tom Hanks Jahr 2010",
                                            extras = "{ " +
                                                    "\"EXTRA_MEDIA_ARTIST\": \"Tom Hanks\", " +
                                                    "\"EXTRA_MEDIA_GENRE\": \"Action\", " +
                                                    "\"EXTRA_DT_TIME_RANGE\": { \"from\": \"2010-01-01\", \"to\": \"2010-12-31\" }, " +
                                                    "\"EXTRA_DT_CONTENT_TYPE\": \"movie\", " +
                                                    "\"EXTRA_DT_TIME_RANGE_LITERAL\": \"Jahr 2010\" " +
                                                    "}"
                                        )
                                    )
                                }
                                // The date parts are read inside the click handler, so the time
                                // range follows the day of each click rather than the day of
                                // composition.
                                ButtonComponents.TaggedButton(tag = "but4", text = "was morgen Abend auf ZDF läuft") {
                                    val startCalendar = Calendar.getInstance().tomorrow()
                                    val startYear = startCalendar.get(Calendar.YEAR)
                                    // padStart keeps two digits, so month index 2 becomes "03" and
                                    // index 10 becomes "11".
                                    val startMonth = (startCalendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0') // Calendar month is zero based, written one based
                                    // Day 7 becomes "07", so the string matches the yyyy-MM-dd
                                    // shape used by the other button.
                                    val startDay = startCalendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
                                    // The range runs from 17:00 to 22:00 at offset +00:00 on the
                                    // startCalendar date, so both ends carry the same year, month
                                    // and day and only the hour differs.
                                    ctx.history.startIntentAsync(
                                        VoiceSearchIntent.create(
                                            query = "was morgen Abend auf ZDF läuft",
                                            extras = "{ " +
                                                    "\"EXTRA_DT_CHANNEL\": \"ZDF\", " +
                                                    "\"EXTRA_DT_TIME_RANGE\": { \"from\": \"$startYear-$startMonth-${startDay}T17:00:00+00:00\", \"to\": \"$startYear-$startMonth-${startDay}T22:00:00+00:00\" }, " +
                                                    "\"EXTRA_DT_TIME_RANGE_LITERAL\": \"morgen Abend\" " +
                                                    "}"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
