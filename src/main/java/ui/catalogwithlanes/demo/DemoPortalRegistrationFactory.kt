/*
 * Builds a module whose only child is DemoPortalRegistration.
 */
package ui.catalogwithlanes.demo

import app.base.BaseModule

class DemoPortalRegistrationFactory : BaseModule(
    DemoPortalRegistration(),
)
