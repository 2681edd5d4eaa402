/*
 * Shows a full-screen progress dialog that the user cannot cancel, with a message that defaults to
 * the please_wait string and can be replaced by showWithMessage.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

class ProgressDialog(context: Context) : Dialog(context) {
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        initDialog()
    }

    private fun initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.progress_dialog)
        window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_message)!!.text =
            context.resources.getString(R.string.please_wait)
    }

    fun showWithMessage(message: String) {
        // show() must come first: onCreate, which sets the layout and the default text, only runs
        // on the first show, and tv_message cannot be found before then.
        show()
        findViewById<TextView>(R.id.tv_message)!!.text = message
    }

    override fun dismiss() {
        // This guard makes repeated dismiss calls harmless.
        if (isShowing) {
            super.dismiss()
        }
    }


}
