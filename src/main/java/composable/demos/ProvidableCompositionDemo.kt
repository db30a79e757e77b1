/*
 * Logs which composables run again when a composition local and a fast-changing state are read at
 * different depths. Content runs a coroutine that rewrites a string state every 50 ms. It also
 * provides a button-driven counter through LocalComposition. rootComponent passes the state down
 * to child components, and each child logs its text. compositionHandler logs only when the
 * provided counter differs from the value it last stored.
 */
package composable.demos

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame as DemoPortalContainer
import de.meldalio.util.log.Logger
import app.ui.button.StyleCatalog.ButtonComponents
import app.ui.button.TaggedButton
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.ProvidableCompositionDemoIntent
import kotlinx.coroutines.delay
import java.util.Date

interface ProvidableCompositionDemo {

    companion object {

        @Composable
        fun compositionHandler(
            cb: (Long) -> String
        ) {
            var state = remember { mutableStateOf(0L) }

            val value = LocalComposition.current

            // The stored value starts at 0, so while the counter is 0 nothing is logged. After the
            // first click the local reads 1, which differs, so it is stored and logged once until
            // the next click.
            if (state.value.compareTo(value) != 0) {
                state.value = value

                Logger.log("composition: ${value}, cb: ${cb(value)}")
            }
        }

        @Composable
        fun rootComponent(
            data: State<String>
        ) {

            Logger.log("RootComponent")


            // The first and last children get special set, so their log lines end in dashes and
            // stand out among the container's plain children.
            childComponent(data, true)

            dummyComponent()

            containerComponent(data)

            childComponent(data, true)


        }

        @Composable
        fun containerComponent(data: State<String>) {

            Logger.log("ContainerComponent")

            // The range 0..100 is inclusive, so this makes 101 child calls, and each of them reads
            // data.value.
            for (i in 0..100) {
                childComponent(data)
            }
        }


        @Composable
        fun dummyComponent() {

            Logger.log("DummyComponent")
        }

        @Composable
        fun childComponent(data: State<String>, special: Boolean = false) {

            // Reading data.value inside each child, not in rootComponent or containerComponent,
            // puts the read of the changing string at the child level.
            val root = data.value

            Logger.log("ChildComponent: $root")

            compositionHandler { l ->
                if (special) "CompositionHandler ($l): $root -------------" else "CompositionHandler ($l): $root"
            }

        }

        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, ProvidableCompositionDemoIntent>
        ) {
            // The counter is only read when providing LocalComposition, so each click changes the
            // provided value seen by every compositionHandler.
            val counter = remember { mutableStateOf(0L) }
            // produceState runs the loop in a coroutine owned by this composition. The value is
            // the current epoch milliseconds, refreshed every 50 ms.
            val data = produceState<String>(
                initialValue = "",
            ) {
                while (true) {
                    delay(50)
                    value = "main: ${Date().time}"
                }
            }


            DemoPortalContainer(content = {

                CompositionLocalProvider(LocalComposition provides counter.value) {

                    LayerScope.Container(
                        TAG + "__" + ctx.location.id
                    ) {

                        ButtonComponents.TaggedButton(
                            tag = "btn01",
                            text = "Set data",
                            onClick = { counter.value++ }
                        )

                        rootComponent(data = data)
                    }
                }
            })
        }


    }
}
