package root

/** The root navigation's pages, as a page names it for its page container (`RootNavigation.ComposePage`). */
object RootNavigation
