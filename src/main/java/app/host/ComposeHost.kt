/*
 * Declares a BaseModule constructed with a new DateFormatInitializer and nothing else.
 */
package app.host

import app.base.BaseModule
import app.datetime.DateFormatInitializer

class ComposeHost : BaseModule(DateFormatInitializer())
