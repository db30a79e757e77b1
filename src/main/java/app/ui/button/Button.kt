package app.ui.button

/**
 * The app's buttons: each kind is a composable extension of this object (Button.TextButton,
 * Button.ButtonIcon, ...), and their sizes are extensions of [Sizes].
 */
object Button {
    object Sizes

    /** The sizes under the name the dots button gives them (`Buttons.Dimensions`). */
    object Dimensions
}
