package optionpanel

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * When message is omitted, PublishSubject.create() is evaluated anew for each instance.
 */
data class OptionPanelProps<T>(val model: OptionPanelModel<T>, val message: Subject<OptionPanelEvent> = PublishSubject.create())
