/*
 * Module entry point that runs FenvelorExamplesRegistration as its BaseModule.
 */
package app.fenvelor.demo

import app.base.BaseModule

class FenvelorExamplesEntry : BaseModule(FenvelorExamplesRegistration())
