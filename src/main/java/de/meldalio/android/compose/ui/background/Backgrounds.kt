package de.meldalio.android.compose.ui.background

/** The background behaviours in the call form `Backgrounds.Constants.Behavior.Lane`. */
object Backgrounds {
    object Constants {
        object Behavior {
            val Lane = de.meldalio.android.compose.ui.background.Behavior.Lane
            val StageRegular = de.meldalio.android.compose.ui.background.Behavior.StageRegular
        }
    }
}
