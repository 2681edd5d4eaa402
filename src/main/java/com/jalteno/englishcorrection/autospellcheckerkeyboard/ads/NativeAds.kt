/*
 * Loads native ads and puts them on screen. A load is routed by whichever target the caller gave,
 * and binding fills a NativeAdView's headline, body and call-to-action views before handing it the
 * ad. Load failures are only logged, and nothing is retried.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.ads

import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.changeNativeSize

object NativeAds {

    /**
     * A loaded ad goes to onAdLoaded when given, else into frame, else into the screen's own
     * nativeAdFrame. A failed load leaves the screen as it is.
     */
    fun loadNativeAd(
        activity: Activity,
        onAdLoaded: ((NativeAd) -> Unit)? = null,
        frame: FrameLayout? = null,
        adId: Int
    ) {
        // adId is a string resource id, resolved here to the ad unit id string.
        AdLoader.Builder(activity, activity.getString(adId))
            .forNativeAd { ad ->
                when {
                    onAdLoaded != null -> onAdLoaded(ad)
                    frame != null -> activity.changeNativeSize(false, ad, frame)
                    else -> showLoadedAd(activity, ad)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d("adFlow", "native ad failed: ${error.message}")
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadSimpleNative(activity: Activity, adId: Int, onAdLoaded: (NativeAd) -> Unit) {
        // Passing a non-null callback with a null frame means the callback branch always handles
        // the loaded ad.
        loadNativeAd(activity, onAdLoaded, null, adId)
    }

    fun showNativeAd(ad: NativeAd, adView: NativeAdView) {
        // The ad layout must contain views with these ids and types, or the casts below fail.
        // Registering them before setNativeAd lets the SDK tie taps on them to the ad.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)
        adView.callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as Button).text = ad.callToAction
        // Called last, once all asset views are registered and filled.
        adView.setNativeAd(ad)
    }

    /**
     * Shows an ad that is already loaded in the screen's nativeAdFrame.
     */
    fun showLoadedAd(activity: Activity, ad: NativeAd) {
        // If the screen has no nativeAdFrame, the loaded ad is silently dropped.
        activity.findViewById<FrameLayout>(R.id.nativeAdFrame)?.let { activity.changeNativeSize(false, ad, it) }
    }
}
