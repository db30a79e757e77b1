/*
 * A base module whose pages are routed by a new FtuPageRouteHandler.
 */
package basemodel

import app.base.BaseModule
import app.ftu.FtuPageRouteHandler

class LoginBaseModel : BaseModule(FtuPageRouteHandler())
