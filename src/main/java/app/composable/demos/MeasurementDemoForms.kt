package app.composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.measurability.AnimatedMeasurementDemoIntent

/** The measurement demo's page as AnimatedMeasurementDemo2 draws it (`MeasurementDemo.draw(this)`). */
@Composable
fun MeasurementDemo.DemoContent.draw(ctx: RouteScope<MainRouterIntent, AnimatedMeasurementDemoIntent>) = render(ctx)
