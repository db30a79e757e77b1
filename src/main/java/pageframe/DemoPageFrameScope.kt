package pageframe

/** The scope a settings menu entry's page is drawn in (the side navigation's content box), as the menus' page lambdas name it. */
typealias DemoPageFrameScope = androidx.compose.foundation.layout.BoxScope
