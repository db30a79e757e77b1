/*
 * Groups the text demo modules into one BaseModule by passing each instance to its constructor.
 */
package app.demo.text

import app.base.BaseModule

class DemoPageList : BaseModule(
    AnnotatedStringDemoPage(),
    FormattedStringDemoPage(),
    HtmlString01Test(),
    HtmlString02Test(),
    HtmlStringTest(),
    StringResourceTest(),
    SwitchLocaleDemoPage(),
    OverflowTest(),
    TextPaddingDemoPage(),
    TextAlignmentDemoPage()
)
