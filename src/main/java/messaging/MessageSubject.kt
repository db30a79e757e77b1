package messaging

/** The subject a dialog's buttons send their result to, under the name the dialog contents give it. */
typealias MessageSubject<T> = io.reactivex.rxjava3.subjects.Subject<T>
