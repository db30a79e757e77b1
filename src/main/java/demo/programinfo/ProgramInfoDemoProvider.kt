/*
 * A module that passes a new ProgramInfoDemoEntry to the BaseModule constructor.
 */
package demo.programinfo

import app.base.BaseModule

class ProgramInfoDemoProvider: BaseModule(
    ProgramInfoDemoEntry()
) {

}
