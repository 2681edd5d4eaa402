/*
 * Watches every activity in the app through lifecycle callbacks and counts how many are started.
 * Each time that count rises from zero, meaning the app has come to the foreground, it shows a
 * loading dialog on that activity and requests an app-open ad. Whatever the result of the request,
 * the dialog is dismissed.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog.AppOpenLoading

/**
 * The app-open ad: fetched and shown each time the app comes to the foreground, with
 * AppOpenLoading up while it is fetched.
 */
class OpenApp(private val application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities between onStart and onStop. Opening B from A runs B's start before A's
     * stop, so the count goes 1 to 2 to 1 and no new fetch begins.
     */
    private var startedActivities = 0

    init {
        // Each instance registers itself, so two instances would each fetch an ad on every return
        // to the foreground.
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so only the start that moves the count from 0
        // to 1 fetches.
        if (startedActivities++ == 0) {
            fetchAndShow(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    private fun fetchAndShow(activity: Activity) {
        val loading = AppOpenLoading(activity)
        loading.show()
        AppOpenAd.load(
            application,
            application.getString(R.string.admob_app_open_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // The dialog is dismissed before the ad is shown over the activity that
                    // started the fetch.
                    loading.dismiss()
                    ad.show(activity)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading.dismiss()
                }
            })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
