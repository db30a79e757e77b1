package icons

import app.navigation.DrawableIds

/** The demo pages' icon (the drawable the other demos name DrawableIds.demoIcon). */
fun demoIcon(): Int = DrawableIds.demoIcon
