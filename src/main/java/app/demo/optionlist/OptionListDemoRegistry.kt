/*
 * Groups three option-list demo registrations as child modules of one BaseModule.
 */
package app.demo.optionlist

import app.base.BaseModule

class OptionListDemoRegistry : BaseModule(
    RadioButtonList01DemoRegistration(),
    CheckboxListDemoRegistration(),
    CheckboxList02DemoRegistration(),
) {
}
