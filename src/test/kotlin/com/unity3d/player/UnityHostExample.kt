package com.unity3d.player

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Example of the host's part: the game's C# creates UnityBridge and calls it. Robolectric stands
 * in for the device. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    @Test
    fun run() {
        val bridge = UnityBridge()
        println(bridge.populateInitialDataIfNeeded())
        println(bridge.addItem())
        bridge.updateItem()
        println("updateItem done")
        bridge.removeItem()
        println("removeItem done")
        println(bridge.SaveContentProvider(7))
        println("LoadContentProvider: " + bridge.LoadContentProvider())
        println(bridge.func(1))
    }
}
