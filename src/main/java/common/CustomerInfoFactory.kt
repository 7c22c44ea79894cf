/*
 * Builds customer info from an HTTP result's body, callable statically from Java.
 */
package common

import networking.HttpResult
import purchases.CustomerInfo

object CustomerInfoFactory {
    @JvmStatic
    fun build(result: HttpResult): CustomerInfo = CustomerInfo(result.body())
}
