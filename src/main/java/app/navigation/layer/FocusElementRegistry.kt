/*
 * Tracks focus components as they are added and removed, emits navigation events as an RxJava
 * Observable, focuses an element by id and looks up an element id given an optional reference id.
 */
package app.navigation.layer

import io.reactivex.rxjava3.core.Observable

interface FocusElementRegistry {
    val focusEvents: Observable<NavigationEvent>
    fun getFocusElementId(refElementId: String? = null): String?
    fun focusElement(id: String)
    fun addElement(element: FocusComponent)
    fun removeElement(element: FocusComponent)
}
