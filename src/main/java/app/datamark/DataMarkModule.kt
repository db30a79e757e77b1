package app.datamark

import app.base.BaseModule

/** The data-mark module that the start's loader task (LoaderStartupTask) runs; it has no hooks of its own. */
class DataMarkModule : BaseModule()
