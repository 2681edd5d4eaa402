/*
 * Wraps Firebase Analytics so callers can log a named event carrying one string parameter, stored
 * under the key "value", with the instance taken from the given context.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.Analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsClass(context: Context) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun sendEventAnalytics(event: String, value: String) {
        val bundle = Bundle()
        bundle.putString("value", value)
        firebaseAnalytics.logEvent(event, bundle)
    }
}
