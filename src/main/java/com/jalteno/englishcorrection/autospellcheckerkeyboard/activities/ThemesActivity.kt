/*
 * Shows the themes list in a RecyclerView backed by ThemesAdapter, then asks NativeAds for a
 * native ad and gives it to the adapter when it arrives. The toolbar arrow and the system back
 * button both go through onBackPressed, which runs the default handling and then sendToMain.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.ThemesAdapter
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds

class ThemesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_themes)

        val rvThemesAdapter = ThemesAdapter(this)

        val rvThemes = findViewById<RecyclerView>(R.id.rvThemes)
        rvThemes.adapter = rvThemesAdapter


        NativeAds.loadSimpleNative(this, R.string.admob_native_ad_splash) {
            rvThemesAdapter.nativeAd = it
            // Only position 0 is rebound, so the ad reaches the list only through that row's next
            // bind.
            rvThemesAdapter.notifyItemChanged(0)
        }

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        sendToMain()
    }

}
