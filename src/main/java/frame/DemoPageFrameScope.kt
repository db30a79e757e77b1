package frame

/** The scope a page section is drawn in, as the channel management page's list section names it. */
typealias DemoPageFrameScope = pageframe.DemoPageFrameScope
