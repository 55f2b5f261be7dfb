// Stands in for Expo's Module: a native module whose definition() the host reads, with the
// AppContext the host gives it; sendEvent delivers to the JS side's listeners in that context.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder

  fun sendEvent(name: String, body: Map<String, Any?>) {
    appContext.eventListeners.forEach { it(name, body) }
  }
}
