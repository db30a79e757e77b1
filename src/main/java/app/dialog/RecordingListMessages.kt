package app.dialog

/** Asks the main router to open the recordings list (RecordingEventFilter passes it on). */
object RecordingListMessage : DialogResult

/** Asks the main router to open the finished recordings' menu (RecordingFinishedObserver opens it). */
object RecordingListFinishedMessage : DialogResult
