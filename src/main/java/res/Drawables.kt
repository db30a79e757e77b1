package res

import app.navigation.DrawableIds

/** The live player's function button icons, under the names its button supplier uses. */
object Drawables {
    val ic_details: Int get() = DrawableIds.ICON_DETAILS
    val ic_restart: Int get() = DrawableIds.ICON_PLAY_AGAIN
    val ic_instant_restart: Int get() = R.drawable.instant_restart
    val ic_recording_active: Int get() = R.drawable.ic_recording_ongoing
    val ic_record: Int get() = R.drawable.ic_record
    val ic_delete: Int get() = R.drawable.ic_delete
    val ic_options: Int get() = DrawableIds.ICON_OPTIONS
    val ic_live_tv: Int get() = DrawableIds.ICON_BACK_TO_LIVE_TV
    val ic_teletext: Int get() = R.drawable.ic_teletext
}
