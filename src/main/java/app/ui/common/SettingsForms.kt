package app.ui.common

import app.keyboard.Spacings

/** The gap between the controls of a settings page's column (the small gap, as between buttons). */
val settingsArrangement get() = Spacings.small
