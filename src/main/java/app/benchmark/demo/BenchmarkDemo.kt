/*
 * Hosts a Compose benchmark page and starts timed runs. Content keeps one log buffer and one
 * coroutine scope and hands both to DemoPageContent, and the batch launchers pass that same scope
 * and buffer to launchWithPrepare, which launches ExecBenchMarkTimerLambda on the scope.
 */
package app.benchmark.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.lane.ConsoleLog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

interface BenchmarkDemo {

    companion object {

        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, BenchmarkDemoIntent>,
        ) {
            val context = LocalContext.current
            // remember keeps one LogLines across recompositions, so run output is not lost when
            // the page redraws.
            val lines = remember {
                ConsoleLog.LogLines()
            }
            // Jobs launched on this scope are cancelled when Content leaves composition, which
            // stops any unfinished run.
            val scope = rememberCoroutineScope()

            DemoPortalContainer {
                DemoPageContent(ctx, lines, scope, context)
            }
        }

        private fun launchWithCallback(
            scope: CoroutineScope,
            lines: ConsoleLog.LogLines,
            count: Int,
            cb: suspend () -> Unit,
        ) {
            // The empty prepare yields Unit, so cb runs without a prepared value.
            launchWithPrepare(scope, lines, count, prepare = {}, { cb() })
        }

        // Runs the benchmark coroutine: prepares a value once, then feeds it to cb `count` times.
        internal fun <T> launchWithPrepare(
            scope: CoroutineScope,
            lines: ConsoleLog.LogLines,
            count: Int,
            prepare: suspend () -> T,
            cb: suspend (T) -> Unit,
        ) {
            scope.launch(
                block = ExecBenchMarkTimerLambda(
                    lines,
                    prepare,
                    count,
                    cb,
                )
            )
        }

    }

}
