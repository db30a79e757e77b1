/*
 * A module that hands a new SvgRenderDemo to its base constructor.
 */
package app.demo2

import app.base.BaseModule

class SvgRenderDemoEntry : BaseModule(SvgRenderDemo())
