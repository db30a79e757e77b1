package ixdetix

import app.base.BaseModule

/**
 * One of the button demos' modules (a child of app.ixdetix.PlayerButtonsDemoList). Its demo page is in no file, so
 * it registers none.
 */
class Assets05Content : BaseModule()
