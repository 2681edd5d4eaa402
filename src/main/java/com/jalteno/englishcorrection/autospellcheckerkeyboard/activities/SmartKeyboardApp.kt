/*
 * Application class that, at process start, creates the app-open ad helper, starts loading an
 * interstitial, starts Koin with predictModule and connects to the Install Referrer service.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.InterstitialAdUpdated
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.OpenApp
import com.jalteno.englishcorrection.autospellcheckerkeyboard.di.predictModule
import org.koin.android.ext.android.startKoin

class SmartKeyboardApp : MultiDexApplication(), InstallReferrerStateListener {

    var appOpen: OpenApp? = null
    lateinit var referrerClient: InstallReferrerClient

    private var mInstance: SmartKeyboardApp? = null

    override fun onCreate() {
        super.onCreate()
        appOpen = OpenApp(this)
        InterstitialAdUpdated.loadInterstitialAd(this)

        mInstance = this

        startKoin(this@SmartKeyboardApp, listOf(predictModule))

        referrerClient = InstallReferrerClient.newBuilder(this).build()
        // The connection is asynchronous. Results arrive in the listener methods below, which
        // ignore them; the connection is ended once setup finishes.
        referrerClient.startConnection(this)

    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before onCreate's code
     * runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // The response code is not checked. The connection is closed on success and on failure
        // alike.
        referrerClient.endConnection()
    }

    /**
     * A dropped connection is ignored and never retried.
     */
    override fun onInstallReferrerServiceDisconnected() {
    }

}
