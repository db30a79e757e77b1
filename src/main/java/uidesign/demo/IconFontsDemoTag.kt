package uidesign.demo

/**
 * Tag of the IconFonts demo.
 */
val IconFontsScreen.IconFontsContent.TAG: String
    get() = "IconFontsDemo"
