/*
 * Presents an exit-confirmation bottom sheet that also hosts a native ad. The order in onCreate
 * matters: initDialog sets the content view first, because showAd and the click listeners look up
 * views that only exist after setContentView. The No button just closes the sheet. The Yes button
 * calls finishAffinity, which finishes the activity and every activity below it in the same task.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds

class ExitBottomDialog(val activity: Activity) : BottomSheetDialog(activity) {



    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        initDialog()
        showAd()
        setOnDismissListener(getDismissListener())
        setOnClickListeners()
    }


    private fun setOnClickListeners() {
        findViewById<Button>(R.id.bottomDialogNoBtn)!!.setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.bottomDialogYesBtn)!!.setOnClickListener {
            activity.finishAffinity()
        }
    }

    private fun showAd() {
        // A placeholder layout is added to the frame first, and NativeAds.loadNativeAd then gets
        // that same frame as its container.
        findViewById<FrameLayout>(R.id.bottomDialogFrame)!!.addView(activity.layoutInflater.inflate(R.layout.layout_native_ad_placeholder, null))
        NativeAds.loadNativeAd(activity, null, findViewById<FrameLayout>(R.id.bottomDialogFrame)!!, R.string.admob_native_ad_exit)
    }

    private fun initDialog() {
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.bottom_sheet_rate)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }


    private fun getDismissListener(): DialogInterface.OnDismissListener {
        return DialogInterface.OnDismissListener {

        }
    }


    interface IExitDialogInterface {
        fun onExit()
        fun onDialogDismiss()
    }

}
