/*
 * Wraps a FocusItem as a registration handle: show calls reset, hide calls activate, and dispose
 * pushes one Unit through events, which replays its latest value to later subscribers.
 */
package layers

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.navigation.layer.FocusItem
import app.navigation.layer.RegistrationHandle
import app.rx.extensions.toObservable

open class LayerController(private val layerComponent: FocusItem) : RegistrationHandle {

    private val subject = BehaviorSubject.create<Unit>()
    protected val events: Observable<Unit> = subject.toObservable()
    private var closed = false

    override fun dispose() {
        closed = true
        subject.onNext(Unit)
    }

    protected fun getLayerComponent() = layerComponent

    fun show() = layerComponent.reset()

    fun hide() = layerComponent.activate()
}
