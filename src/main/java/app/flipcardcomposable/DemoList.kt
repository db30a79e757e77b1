package app.flipcardcomposable

import app.base.BaseModule

/**
 * The flip card composable demos' list, a child of app.modules2.ModuleRegistry. Its demos are in no file, so it
 * registers none.
 */
class DemoList : BaseModule()
