package demo

/** The scope of a demo page frame's content (app.demo4.DemoPageFrame draws it in a box). */
typealias DemoPageFrameScope = androidx.compose.foundation.layout.BoxScope
