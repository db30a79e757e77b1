package events

/** Takes the result of something a caller started and waits on: a dialog's end ([app.overlay.ShowDialogLambda]). */
fun interface ResultSignal<T> {
    fun deliver(result: T)
}
