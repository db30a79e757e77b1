/*
 * Bundles the miniplayer and maxiplayer demo items into one module, in that order.
 */
package app.playerdemo

import app.base.BaseModule

class PlayerDemoGroup : BaseModule(
    Player01DemoItem(), // Miniplayer
    Player02DemoItem(), // Maxiplayer
)
