/*
 * Resolve a call with data, or reject it with an error's message and code.
 */
package calls

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import errors.PluginError

fun PluginCall.resolveWith(data: JSObject) = resolve(data)

fun PluginCall.rejectWith(error: PluginError) = reject(error.message, error.code)
