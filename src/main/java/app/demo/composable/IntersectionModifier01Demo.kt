/*
 * Builds a demo page where arrow keys shift a small red box inside a larger bordered box, and both
 * boxes carry intersection modifiers tied to remembered bounds references. The key handlers update
 * an offset state that the red box reads during placement. The child's intersection callback
 * writes a description plus a timestamp into a text state, which the navigation element shows and
 * which is logged at debug level. The outer box's callback only logs its window bounds. The
 * child's intersection call also receives the outer box's reference.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.intersection.BoundsRef
import app.intersection.IntersectionFractions
import app.intersection.intersection
import app.lane.PrimaryText
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as Navigation
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier01DemoIntent
import de.meldalio.util.log.Logger

object IntersectionModifier01Demo {

    /**
     * Declared without an initializer; the init block assigns it, so the registered content
     * renders Preview().
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, IntersectionModifier01DemoIntent>.() -> Unit

    val pageContent: @Composable BoxScope.() -> Unit = {
        val offset = remember { mutableStateOf(IntOffset.Zero) }
        val key = remember { mutableStateOf("") }

        Navigation.Container(id = "nav") {
            // Arrow keys move the child box by 10 px
            Navigation.Key(KeyFilter(KeyCodeConfig.LEFT_KEY)) { offset.value = offset.value.copy(x = offset.value.x - 10); true }
            Navigation.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY)) { offset.value = offset.value.copy(x = offset.value.x + 10); true }
            Navigation.Key(KeyFilter(KeyCodeConfig.UP_KEY)) { offset.value = offset.value.copy(y = offset.value.y - 10); true }
            Navigation.Key(KeyFilter(KeyCodeConfig.DOWN_KEY)) { offset.value = offset.value.copy(y = offset.value.y + 10); true }

            Navigation.Element(id = "element") {
                key.value.PrimaryText(
                    modifier = myFocusModifier(Modifier).align(Alignment.Center)
                )
            }
        }

        val rootBoundsRef = remember { BoundsRef() }
        val childBoundsRef = remember { BoundsRef() }

        val pageTag = tag()
        val pageSink = Logger.sink
        if (pageSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            // Runs on each recomposition of this content, which a change of key causes because
            // key.value is read here and in the element above.
            pageSink(pageTag, "IntersectionModifier01Demo - ${key.value}", null, null, true)
        }

        Box(
            modifier = Modifier
                .size(1800.dp / 2, 900.dp / 2)
                .border(1.dp / 2, Color.White)
                .align(Alignment.Center)
                .intersection(rootBoundsRef) {
                    val rootTag = tag()
                    val rootSink = Logger.sink
                    if (rootSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        rootSink(rootTag, "rootRef.boundsInWindow: ${rootBoundsRef.boundsInWindow()}", null, null, true)
                    }
                }
        ) {
            Box(
                modifier = Modifier
                    .size(400.dp / 2)
                    .align(Alignment.TopStart)
                    .offset { offset.value }
                    .background(Color.Red)
                    .intersection(
                        childBoundsRef,
                        rootBoundsRef,
                        IntersectionFractions(
                            0f,
                            .25f,
                            .5f,
                            .75f,
                            1f
                        )
                    ) {
                        val childTag = tag()
                        val childSink = Logger.sink
                        if (childSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            childSink(childTag, "childRef.boundsInWindow: ${childBoundsRef.boundsInWindow()}", null, null, true)
                        }

                        // The timestamp makes each text differ even when describe() returns the
                        // same value, and writing key here updates the navigation text.
                        key.value = "${describe()}   (${System.currentTimeMillis()})"
                    }
            )
        }
    }

    init {
        registerItemContent = @Composable {
            Preview()
        }
    }
}
