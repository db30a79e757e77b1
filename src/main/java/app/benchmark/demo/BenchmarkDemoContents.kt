/*
 * Supplies the benchmark demo's route content, passing its RouteScope receiver straight to
 * BenchmarkDemo.Content; the shared companion instance is what registration uses.
 */
package app.benchmark.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent

class BenchmarkDemoContents {
    val content:@Composable RouteScope<MainRouterIntent, BenchmarkDemoIntent>.()->Unit = {
        BenchmarkDemo.Content(this)
    }
    companion object {
        val instance = BenchmarkDemoContents()
    }


}
