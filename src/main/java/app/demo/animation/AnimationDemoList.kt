package app.demo.animation

import app.base.BaseModule

/** All animation demo items */
class AnimationDemoList : BaseModule(
    AnimatedFloatDemoEntry(),
    LayoutSwitchDemoEntry(),
    AnimatedLayoutSwitchDemo02Item(),
    AnimationLifeCycleDemoItem(),
    BasicAnimationsDemoItem(),
    CursorBlinkAnimationDemoPage(),
    EasingDemoPage(),
)
