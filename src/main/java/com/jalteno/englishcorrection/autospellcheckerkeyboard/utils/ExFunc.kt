/*
 * Extension helpers used across the app: cached SharedPreferences access with one-shot edits,
 * intents for a feedback email and the store page, AdMob banner and native ad placement, dp and
 * pixel conversion, drawable tinting, and a connectivity check. The only shared state is the
 * top-level prefs field, which the first read of myPreferences fills and every later read reuses.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds

/**
 * Process-wide holder, so once it is set, later reads return it whatever Context they come from.
 */
var prefs: SharedPreferences? = null

val Context.myPreferences: SharedPreferences
    get() = prefs
        ?: getSharedPreferences(SharedPreference.PREF_NAME, Context.MODE_PRIVATE).also {
            prefs = it
        }

/**
 * Wraps edit and apply so callers only write the puts; apply updates memory at once and writes to
 * disk in the background.
 */
inline fun SharedPreferences.editPrefs(editor: SharedPreferences.Editor.() -> Unit) {
    val prefsEditor = edit()
    editor(prefsEditor)
    prefsEditor.apply()
}

/**
 * Opens a chooser for a feedback email with recipient, subject and body filled in; setPackage
 * limits the targets to the Gmail app.
 */
fun Activity.sendEmail() {
    val intent = Intent(Intent.ACTION_SEND)
    intent.data = Uri.parse("mailto:")
    intent.type = "text/plain"

    // ON below line we are passing email address,
    // email subject and email body
    val email = "feedback@mail.example"
    val subject = "Feed back Spell checker Keyboard"
    val emailBody = "Tell us which issues you are facing using Spell Checker Keyboard App?"

    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, emailBody)
    intent.setPackage("com.google.android.gm")
    // below line is to launch email client application
    startActivity(Intent.createChooser(intent, "Send Email"))
}

/**
 * Opens this app's store page through a market URI; if no app can handle it, the exception is
 * caught and a toast is shown.
 */
fun Activity.rateUs() {
    val uri: Uri = Uri.parse("market://details?id=$packageName")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            this@rateUs, " unable to find market app", Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * The banner is added to myView right away, while loadAd is still fetching the ad in the
 * background.
 */
fun Activity.showBannerAdmob(myView: FrameLayout) {

    val adView = AdView(this)
    adView.adUnitId = resources.getString(R.string.admob_banner_id)



    adView.setAdSize(getAdSize(this))

    val adRequest = AdRequest.Builder().build()

    adView.loadAd(adRequest)
    myView.addView(adView)

}

/**
 * The adaptive size API takes dp, so the pixel width is divided by density: 1080 px at density
 * 2.625 gives 411 after truncation.
 */
fun getAdSize(context: Context): AdSize {
    val display = context.resources.displayMetrics
    val adWidthPixels = display.widthPixels

    val density = display.density

    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

/**
 * Scales by densityDpi / 160 and truncates: 16f at 480 dpi gives 48 pixels.
 */
fun Float.convertDpToPixel(context: Context): Int {
    val metrics = context.resources.displayMetrics
    return (this * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

fun Float.convertPixelsToDp(context: Context): Int {
    val metrics = context.resources.displayMetrics
    return (this / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

/**
 * Divides the longer side by the shorter, so the result is at least 1 in either orientation; 1080
 * by 2340 gives about 2.17.
 */
fun Context.getScreenRatio(): Float {
    val width = resources.displayMetrics.widthPixels.toFloat()
    val height = resources.displayMetrics.heightPixels.toFloat()

    return if (width > height) (width / height) else (height / width)
}

/**
 * Does nothing when there is no ad; otherwise it inflates the small or full layout, hands it and
 * the ad to NativeAds.showNativeAd, then replaces what nativeFrame held.
 */
fun Activity.changeNativeSize(isSmall: Boolean, currentNativeAd: NativeAd?, nativeFrame: FrameLayout) {
    if (currentNativeAd != null) {
        val nativeView = if (isSmall) layoutInflater.inflate(
            R.layout.layout_nativead_small,
            null
        ) as NativeAdView
        else layoutInflater.inflate(R.layout.layout_native_ad, null) as NativeAdView
        NativeAds.showNativeAd(currentNativeAd, nativeView)
        nativeFrame.removeAllViews()
        nativeFrame.addView(nativeView)
    }
}

fun Context.getMyDrawable(@DrawableRes id: Int): Drawable? {
    return ResourcesCompat.getDrawable(this.resources, id, this.theme)
}

fun Context.getMyColor(@ColorRes id: Int): Int {
    return ResourcesCompat.getColor(this.resources, id, this.theme)
}

fun Context.changeDrawableFilter(icon: Int, newColor: Int): Drawable? {
    var myDrawable = getMyDrawable(icon)
    // mutate gives this drawable its own state, so the filter leaves other drawables from the same
    // resource unchanged.
    myDrawable = myDrawable?.mutate()
    myDrawable?.colorFilter = PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_OUT)
    return myDrawable
}

/**
 * color is a color resource id, not a color value; the view must already have a background, since
 * mutate is called on it with no null check.
 */
fun View.changeDrawableColor(color: Int) {
    val background = this.background
    val backgroundWrapper = background.mutate()
    backgroundWrapper.setTint(context.getMyColor(color))
    this.background = backgroundWrapper
}

fun Context.isOnline(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23, only Wi-Fi or cellular transport counts, so a network on another transport,
    // such as Ethernet, returns false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    } else {
        // Older versions use NetworkInfo.isConnected, and a missing active network counts as
        // offline.
        connectivityManager.run {
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }
}
