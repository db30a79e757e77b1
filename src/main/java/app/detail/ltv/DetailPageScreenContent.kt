package app.detail.ltv

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.MainRouterIntent

/** The LTV detail screen in the call form of the detail routes (CastDetailRouteComposables): its [DetailPageScreen.DetailPageRenderer.render]. */
@Composable
fun DetailPageScreen.DetailPageRenderer.Content(ctx: RouteScope<MainRouterIntent, DetailPageLTVIntent>) = render(ctx)
