/*
 * Builds the demo page for the M_Rating entry: a title above a table that pairs ten rating labels
 * with the stars drawn for each value. A route's item content goes through
 * RegisterItemContent.render into PritaZaPreviews.PreviewHolder.preview, which wraps
 * demoPageContent in a DemoPageFrame, and the frame then calls DemoPageContent.renderPage. Labels
 * and star rows sit in two separate columns, so their line-up depends only on item heights and
 * spacer sizes.
 */
package app.pritaza

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Rating
import de.meldalio.android.compose.ui.molecules.RatingStars
import de.meldalio.app.dev.uidesign.molecules.rating.Rating01DemoIntent
import tv.theme.AppTheme

object PritaZaContent {
    /**
     * Kept as a lambda value so PritaZaModule can hand it to DemoPortal.register as onItem; it
     * only forwards the route scope.
     */
    val itemContent: @Composable (RouteScope<MainRouterIntent, Rating01DemoIntent>) -> Unit = {
        RegisterItemContent.render(it)
    }

    /**
     * Passed as the content of DemoPageFrame, which calls it with a BoxScope, imported here under
     * the alias DemoPageFrameScope.
     */
    val demoPageContent: @Composable (DemoPageFrameScope) -> Unit = {
        DemoPageContent.renderPage(it)
    }

    object DemoPageContent {
        @Composable
        fun renderPage(scope: DemoPageFrameScope) {
            // Read once and merged with the theme title and label styles below, so the enclosing
            // text style reaches every text on the page.
            val localTextStyle = LocalTextStyle.current

            StringText(
                text = "M_Rating",
                style = localTextStyle.merge(AppTheme.typography.title)
            )

            // The title and this box are both emitted into the frame's BoxScope, so they start at
            // the same origin; the 96dp top padding moves the table below the title.
            Box(
                Modifier.padding(top = 96.dp)
            ) {
                Row {
                    // End alignment lines up the right edges of the labels next to the stars; each
                    // string must match the rating at the same position in the star column, both
                    // columns holding ten entries in the same order.
                    Column(horizontalAlignment = Alignment.End) {
                        StringText("0.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        // Label rows use 21dp gaps and star rows 24dp gaps; nothing else ties the
                        // columns together, so changing the text style or star size shifts labels
                        // away from their stars unless these gaps change too.
                        Spacer(Modifier.height(21.dp))
                        StringText("1.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("1.3", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("1.8", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("2.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("2.5", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("3.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("4.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("4.6", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                        Spacer(Modifier.height(21.dp))
                        StringText("5.0", Modifier.wrapContentWidth(Alignment.CenterHorizontally), style = localTextStyle.merge(AppTheme.typography.label))
                    }

                    Spacer(Modifier.width(96.dp))

                    // Values run from 0.0 to 5.0 and include fractional ones such as 1.3, 1.8 and
                    // 4.6, so partial ratings are shown next to whole ones.
                    Column {
                        Rating.RatingStars(rating = 0.0f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 1.0f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 1.3f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 1.8f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 2.0f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 2.5f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 3.0f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 4.0f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 4.6f)
                        Spacer(Modifier.height(24.dp))
                        Rating.RatingStars(rating = 5.0f)
                    }
                }
            }


        }
    }

    /**
     * Routed items show the same page as the preview, so both share one layout.
     */
    object RegisterItemContent {

        @Composable
        fun render(
            scope: RouteScope<MainRouterIntent, Rating01DemoIntent>
        ) {
            PritaZaPreviews.PreviewHolder.preview()
        }

    }
}
