/*
 * Bundles the six demo topic and page modules into one BaseModule.
 */
package app.demo.foundation

import app.base.BaseModule

class DemoPageList : BaseModule(
    FlowGrid01Topic(),
    Images01Topic(),
    Images02Topic(),
    Images03Page(),
    Images04Page(),
    Images05Page(),
)
