package resources

import app.navigation.DrawableIds

/** The icons the delete VOD dialog's buttons show. */
object Icons {
    val DELETE = DrawableIds.DELETE
    val ABORT = DrawableIds.CANCEL_ICON
}
