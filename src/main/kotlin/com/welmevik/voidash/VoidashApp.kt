package com.welmevik.voidash

import android.app.Application
import com.welmevik.voidash.utils.AutoLockManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

// Long form of @HiltAndroidApp: there is no Hilt Gradle plugin to rewrite the superclass.
@HiltAndroidApp(Application::class)
class VoidashApp : Hilt_VoidashApp() {

    @Inject
    lateinit var autoLockManager: AutoLockManager

    override fun onCreate() {
        super.onCreate()
        autoLockManager.initialize()
    }
}
