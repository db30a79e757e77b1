package events

/** A signal that ends what runs until it emits (the channel management page's option panel ends with the page). */
typealias EventSignal<T> = io.reactivex.rxjava3.core.Observable<T>
