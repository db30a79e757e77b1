/*
 * Bundles the four tile demo portals into one base module.
 */
package app.demo.tiles

import app.base.BaseModule

class DemoPortalRegistry : BaseModule(
    Tile01DemoPortal(),
    Tile02DemoPortal(),
    Tile03DemoPortal(),
    Tile04DemoPortal(),
)
