/*
 * Groups the four paragraph demo modules as children of one BaseModule.
 */
package app.paragraphs.demo

import app.base.BaseModule

class ParagraphDemoRoot : BaseModule(
    RegularOneColumnDemo(),
    RegularTwoColumnsDemo(),
    DetailOneColumnDemo(),
    DetailTwoColumnsDemo()
)
