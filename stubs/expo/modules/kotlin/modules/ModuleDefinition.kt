// Stands in for Expo's module definition DSL: ModuleDefinition { ... } records the module's name,
// events, async functions and OnDestroy; the host calls a function by name with the JS arguments
// and a Promise, which the function gets if it takes one and otherwise is resolved with its result.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  var name: String? = null
  val events = mutableListOf<String>()
  val asyncFunctions = mutableMapOf<String, Pair<List<Class<*>>, (List<Any?>) -> Any?>>()
  var onDestroy: () -> Unit = {}

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg events: String) {
    this.events += events
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  inline fun <reified P0, R> AsyncFunction(name: String, noinline body: (P0) -> R) {
    asyncFunctions[name] = listOf(P0::class.java) to { a -> body(a[0] as P0) }
  }

  inline fun <reified P0, reified P1, R> AsyncFunction(name: String, noinline body: (P0, P1) -> R) {
    asyncFunctions[name] = listOf(P0::class.java, P1::class.java) to { a -> body(a[0] as P0, a[1] as P1) }
  }

  inline fun <reified P0, reified P1, reified P2, R> AsyncFunction(name: String, noinline body: (P0, P1, P2) -> R) {
    asyncFunctions[name] = listOf(P0::class.java, P1::class.java, P2::class.java) to { a -> body(a[0] as P0, a[1] as P1, a[2] as P2) }
  }

  fun call(name: String, args: List<Any?>, promise: Promise) {
    val (types, body) = asyncFunctions.getValue(name)
    val jsArgs = args.iterator()
    val result = body(types.map { if (it == Promise::class.java) promise else jsArgs.next() })
    if (Promise::class.java !in types) promise.resolve(if (result == Unit) null else result)
  }
}
