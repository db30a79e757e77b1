/*
 * Groups six demo modules, including PlayerButtonsDemoItem, into one BaseModule through its
 * constructor.
 */
package app.ixdetix

import app.base.BaseModule

class PlayerButtonsDemoList : BaseModule(Buttons01DemoPortal(),
    Buttons02DemoRegistration(),
    IxdeTixRegistrar(),
    ixdetix.Assets05Content(),
    app.ixdetix.ToggleButtonDemoRegistration(),
    PlayerButtonsDemoItem())
