/*
 * Remote config callback that does nothing when the fetch finishes.
 */
package com.quanobex.moonworshipper

import com.quanobex.moonworshipper.remoteconfig.RemoteConfigCallback

class NoOpListener : RemoteConfigCallback {
    override fun onDone() {

    }
}
