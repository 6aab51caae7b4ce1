/*
 * Forwards power connected and disconnected broadcasts to a PowerStateListener. NightstandActivity
 * registers it in onResume for exactly those two actions and unregisters it in onPause.
 */
package com.quanobex.moonworshipper.ui.nightstand

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PowerStateReceiver(private val listener: PowerStateListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        // A null or unmatched action is ignored.
        if (action != null) {
            when (action) {
                Intent.ACTION_POWER_CONNECTED -> listener.onConnected()
                Intent.ACTION_POWER_DISCONNECTED -> listener.onDisconnected()
            }
        }
    }

    interface PowerStateListener {
        fun onDisconnected()

        fun onConnected()
    }
}
