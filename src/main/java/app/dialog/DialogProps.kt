/*
 * Bundles a dialog model with a result subject; a new PublishSubject is created for each instance
 * unless one is passed in.
 */
package app.dialog

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

data class  DialogProps<T : DialogModel>(
    val model: T,
    val message: Subject<DialogResult> = PublishSubject.create()
)
