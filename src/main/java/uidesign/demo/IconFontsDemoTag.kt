package uidesign.demo

/**
 * Tag of the IconFonts demo.
 */
val IconFontsScreen.IconFontsContent.TAG: String
    get() = "IconFontsDemo"

/** The tag of [screen], as the page frame asks for it. */
internal fun getTag(screen: IconFontsScreen.IconFontsContent): String = screen.TAG
