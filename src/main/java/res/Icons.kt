package res

import app.navigation.DrawableIds

/** The icons of the channel management page's leave dialogs' buttons. */
object Icons {
    val ok: Int get() = DrawableIds.okButtonIcon
    val cancel: Int get() = DrawableIds.cancelButtonIcon
}
