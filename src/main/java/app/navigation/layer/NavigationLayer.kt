/*
 * Composes a navigation layer. It builds one LayerComponent per composition and registers it with
 * the root component, which yields three undo actions that run when the layer leaves composition.
 * While the component's visible flag is true, the content runs with the component provided through
 * localComponent and with the service built by serviceFactory as its receiver. While the flag is
 * false, the content is not composed at all.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import app.settings2.NavigationFlags
import de.meldalio.util.log.Logger
import keyevent.LocalKeyEventManager
import app.events.EventChannel

/**
 * Any read outside a renderLayer provider throws, because no default component exists.
 */
@Suppress("CyclomaticComplexMethod")
val localComponent =
    staticCompositionLocalOf<FocusItem> { throw IllegalStateException("LocalLayerComponent is not initialized") }

@Composable
fun <T : RegistrationHandle> LayerScope.renderLayer(
    id: String = "root",
    index: Int = 0,
    serviceFactory: (FocusItem) -> T,
    content: @Composable T.() -> Unit
) {
    val rootComponent = LocalRootComponent.current
    val manager = LocalKeyEventManager.current
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the id is fixed at first composition, while apply rewrites the
    // index on every recomposition.
    val navigationItem = remember { NavigationItem(id) }.apply {
        this.index = index
    }

    // Built once, so later changes to id, serviceFactory, scope or the root component do not
    // rebuild or re-register the layer.
    val (layerComponent, createDisposables) = remember {
        val layerComponent = LayerComponent(
            props = navigationItem,
            keyChannel = EventChannel(id, index),
            rootComponent = rootComponent,
            serviceFactory = serviceFactory,
            keyEventManager = manager,
            scope = scope,
        )
        val createFocusAction = rootComponent.createFocusAction(layerComponent)
        val attachComponentAction = rootComponent.attachComponent(layerComponent)
        val bindLayerComponentAction = layerComponent.bind()

        layerComponent to {
            createFocusAction()
            attachComponentAction()
            bindLayerComponentAction()
        }
    }

    // The Unit key keeps this effect from restarting; on disposal it runs the undo actions in the
    // order create, attach, bind.
    DisposableEffect(Unit) {
        onDispose { createDisposables() }
    }

    // Reading through the delegate subscribes this composable, so toggling visibility recomposes
    // it and shows or drops the content.
    val isVisible by layerComponent.focusFlags.isVisible
    if (isVisible) {
        // Logs only with the flag on, a printer installed and the level at DEBUG or lower.
        if (NavigationFlags.isLoggingEnabled
        ) {
            val printer = Logger.printer
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer("Layer", "render id $id", null, null, true)
            }
        }
        CompositionLocalProvider(localComponent provides layerComponent) {
            layerComponent.registration.apply { content() }
        }
    }
}

@Composable
fun LayerScope.renderDefaultLayer(
    id: String = "root",
    index: Int = 0,
    content: @Composable RegistrationHandle.() -> Unit
) {
    // Default layers get an EmptyDisposable as their service.
    LayerScope.renderLayer(id, index, { EmptyDisposable() }, content)
}
