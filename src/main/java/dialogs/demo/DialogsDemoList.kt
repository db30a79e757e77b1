/*
 * Groups both dialog demo entry modules into a single BaseModule.
 */
package dialogs.demo

import app.base.BaseModule

class DialogsDemoList : BaseModule(
    Dialogs01DemoEntry(),
    Dialogs02DemoEntry()
)
