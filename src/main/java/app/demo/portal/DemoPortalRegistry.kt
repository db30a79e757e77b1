package app.demo.portal

import app.base.BaseModule

/**
 * Module that bundles the label demo-portal entries.
 */
internal class DemoPortalRegistry : BaseModule(
    Label01DemoEntry(),
    ContentTileDemoEntry(),
    Label03DemoEntry(),
)
