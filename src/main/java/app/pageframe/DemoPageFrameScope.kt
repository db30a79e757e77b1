package app.pageframe

/** The scope a menu entry's page is drawn in, as the other-apps page names it: pageframe.DemoPageFrameScope. */
typealias DemoPageFrameScope = pageframe.DemoPageFrameScope
