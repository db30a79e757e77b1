package app.navigation

/** Drawable ids the code names by role (here: the notification types' icons). */
object DrawableIds {
    val errorIcon: Int = R.drawable.error_icon
    val infoIcon: Int = R.drawable.info_icon
    val successIcon: Int = R.drawable.success_icon
    val lockedIcon: Int = R.drawable.locked_icon
    val unlockedIcon: Int = R.drawable.unlocked_icon
    val microphoneIcon: Int = R.drawable.microphone_icon
}
