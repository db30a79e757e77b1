package app.demo.progress

import app.base.BaseModule

/**
 * Wraps [ProgressBarDemoRegistration] in a [BaseModule].
 */
public class ProgressBarDemoWrapper : BaseModule(ProgressBarDemoRegistration())
