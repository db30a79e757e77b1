/*
 * A BaseModule built with a DemoItemList, adding nothing of its own.
 */
package app.startup

import app.base.BaseModule
import demo2.DemoItemList

class AppStartupRunner : BaseModule(DemoItemList()) {
}
