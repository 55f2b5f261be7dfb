// Stands in for Expo's CodedException: the error a module rejects a JS call with.
package expo.modules.kotlin.exception

open class CodedException(message: String) : Exception(message)
