/*
 * Keeps at most one preloaded interstitial ad for the whole process. A load stores the ad on
 * success and clears it on failure. Showing takes the stored ad and immediately starts loading the
 * next one.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

object InterstitialAdUpdated {
    /**
     * Null means no ad is ready, either because none has loaded yet or because the last one was
     * taken.
     */
    private var interstitialAd: InterstitialAd? = null

    fun loadInterstitialAd(context: Context) {
        InterstitialAd.load(
            context,
            context.getString(R.string.admob_interstitial_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    /**
     * Shows the loaded ad, if there is one, and starts loading the next.
     */
    fun showInterstitialAdNew(activity: Activity) {
        val ad = interstitialAd
        // Cleared before showing, so the same ad object is never shown twice. If nothing was
        // loaded, nothing shows but a new load still starts.
        interstitialAd = null
        ad?.show(activity)
        // The load uses the application context, so the pending request keeps no reference to the
        // activity.
        loadInterstitialAd(activity.applicationContext)
    }
}
