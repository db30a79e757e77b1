/*
 * Groups the progressbar and play/pause player demo entries into one module.
 */
package demo.progressbar

import app.base.BaseModule

class PlayerDemoModule : BaseModule(
    ProgressbarDemoEntry(),
    PlayerPlayPauseDemoEntry(),
)
