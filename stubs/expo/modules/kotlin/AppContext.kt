// Stands in for Expo's AppContext (expo-modules-core is published as sources over native code):
// what the host gives its modules, the React context they run in and the JS side's listeners of
// the events they send.
package expo.modules.kotlin

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

class AppContext(val reactContext: Context?) {
  val eventListeners: MutableList<(String, Map<String, Any?>) -> Unit> = CopyOnWriteArrayList()
}
