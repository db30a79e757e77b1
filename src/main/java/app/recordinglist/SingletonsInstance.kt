package app.recordinglist

/** The Singletons value as the list-item demos name it (`Singletons.instance.FlashingPill(...)`). */
val Singletons.Companion.instance: Singletons get() = this
