package layers

import Gc.g_2
import ad.a_2
import app.navigation.layer.FocusItem
import app.navigation.layer.RegistrationHandle
import app.rx.extensions.toObservable

/**
 * Instances are stored as a FocusItem's registration, so findController can cast them back by id.
 */
open class LayerController(private val layerComponent: FocusItem) : RegistrationHandle {

    private val subject = a_2.s1<Unit>()
    protected val events: g_2<Unit> = subject.toObservable()
    private var closed = false

    override fun close() {
        // Each call emits one Unit through subject, and repeated calls emit again.
        closed = true
        subject.q(Unit)
    }

    protected fun getLayerComponent() = layerComponent

    fun show() = layerComponent.reset()

    fun hide() = layerComponent.activate()
}
