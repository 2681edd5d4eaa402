/*
 * Shows a full-screen loading dialog over an Activity; onCreate sets its layout and makes the
 * window background transparent so only the layout's own content is visible. Dismissing it is a
 * no-op while it is not showing.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager.LayoutParams.MATCH_PARENT
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

class AppOpenLoading(context: Activity) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_app_open_loading)

        val window = window
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun dismiss() {
        // This guard lets callers dismiss repeatedly without first checking the dialog's state.
        if (isShowing) {
            super.dismiss()
        }
    }
}
