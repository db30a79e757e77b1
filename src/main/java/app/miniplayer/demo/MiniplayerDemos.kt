/*
 * Groups the two miniplayer demo modules into one BaseModule through its constructor.
 */
package app.miniplayer.demo

import app.base.BaseModule

class MiniplayerDemos : BaseModule(
    Miniplayer01Demo(),
    Miniplayer02Demo(),
)
