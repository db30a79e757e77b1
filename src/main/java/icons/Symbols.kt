package icons

import app.navigation.DrawableIds

/**
 * The icon glyphs the secure-input demo's buttons show, each drawn by the drawable of the button
 * that stands in its place in the secure-input fields demo (PasswordDemo), a guess by position:
 * clear, add, add text, remove before/after, start, left, right, end; Lupe (magnifier) the search icon.
 */
enum class Symbols(val icon: Int) {
    DOLLAR(DrawableIds.clearIcon),
    L(DrawableIds.clearIcon),
    PLUS(DrawableIds.addIcon),
    SPACER(DrawableIds.addSecureIcon),
    ATTENTION(DrawableIds.removeBackIcon),
    LECT(DrawableIds.removeForwardIcon),
    OPEN(DrawableIds.startIcon),
    MAILBOX(DrawableIds.leftIcon),
    TEAM(DrawableIds.rightIcon),
    OPENEID(DrawableIds.endIcon),
    Lupe(DrawableIds.search),
}
