/*
 * Stand-in for the purchases backend server (it cannot be reached from here), under the name
 * the customer-info cache holds it by: the same server as purchases.networking.Backend.
 */
package purchases

class BackendClient : purchases.networking.Backend() {
    companion object {
        /** The one server that every configured app reaches; a test may start a fresh one. */
        @JvmField
        var server = BackendClient()
    }
}
