package app.demo.foundation

/**
 * Extension on the companion object, so Images05Demo must declare one; the tag never changes.
 */
val Images05Demo.Companion.TAG: String
    get() = "Images05Demo"
