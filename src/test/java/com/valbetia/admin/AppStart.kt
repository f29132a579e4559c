package com.valbetia.admin

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The start (README): launches the manifest's launcher activity with the real App class, as Android would, follows
 * the screens that it opens, and prints what the last one shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            println("== starting ${intent.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            ShadowLooper.idleMainLooper()
            intent = shadowOf(context).nextStartedActivity
        }
        println("== screen: ${activity!!.javaClass.simpleName}")
        screenTexts(activity.window.decorView).forEach { println("   $it") }
    }
}
