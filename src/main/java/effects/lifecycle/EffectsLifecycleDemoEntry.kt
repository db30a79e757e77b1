/*
 * Module entry that builds BaseModule around a new EffectsLifecycleDemoRegistrar.
 */
package effects.lifecycle

import app.base.BaseModule

class EffectsLifecycleDemoEntry : BaseModule(EffectsLifecycleDemoRegistrar())
