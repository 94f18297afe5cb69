/*
 * Stores the Application object at construction so static code can reach its context; calling
 * applicationContext before that throws NullPointerException.
 */
package com.unity3d.player

import android.app.Application
import android.content.Context

class SingletonContext : Application() {
    init {
        instance = this
    }

    companion object {
        private var instance: SingletonContext? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
    }
}
