package app.util2

import android.content.Context
import android.content.Intent

/** A flow bound to a service connection: it starts when the connection is made. */
open class PurchaseFlowBase

/** Told when the flow's connection comes up or goes away. */
class PurchaseFlowCallback(private val flow: PurchaseFlow) {
    fun onConnected() {
        flow.connected = true
    }

    fun onDisconnected() {
        flow.connected = false
    }
}

/** The single flow of the app, bound through [intent]; its connection's [Connection.listeners] hear of it. */
class PurchaseFlow(val context: Context, val intent: Intent) : PurchaseFlowBase() {
    class Connection {
        val listeners: MutableCollection<Any> = ArrayList()
    }

    var callback: PurchaseFlowCallback? = null
    val connection = Connection()
    var connected = false
}
