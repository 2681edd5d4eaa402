/*
 * Shows a fixed list of seven keyboard theme previews and marks as applied the one whose index is
 * saved in preferences under Constants.THEME_POS. Each bind reads that saved index, fills the
 * row's image and name from themes, and styles the button as applied or not. Tapping a different
 * row's button saves its index and rebinds every row through notifyDataSetChanged, so the old row
 * goes back to "Apply". A native ad assigned to nativeAd from outside is placed in the ad frame of
 * row 0 only, and every other row hides and empties that frame.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.snackbar.Snackbar
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.ThemesPreviewModel
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.changeDrawableColor
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences

class ThemesAdapter(val context: Context) :
    RecyclerView.Adapter<ThemesAdapter.ThemesViewHolder>() {

    /**
     * Assigning this does not refresh any row by itself, so the new value only takes effect on the
     * next bind.
     */
    var nativeAd: NativeAd? = null

    /**
     * The array index is the value stored under Constants.THEME_POS, so order matters: a saved 2
     * means the kb_preview_green entry "Theme 03". Reordering the entries changes which theme an
     * already saved index points to.
     */
    val themes = arrayOf(
        ThemesPreviewModel(R.drawable.kb_preview_black, "Theme 01"),
        ThemesPreviewModel(R.drawable.kb_preview_blue, "Theme 02"),
        ThemesPreviewModel(R.drawable.kb_preview_green, "Theme 03"),
        ThemesPreviewModel(R.drawable.kb_preview_purple, "Theme 04"),
        ThemesPreviewModel(R.drawable.kb_preview_red, "Theme 05"),
        ThemesPreviewModel(R.drawable.kb_preview_white, "Theme 06"),
        ThemesPreviewModel(R.drawable.kb_preview_yellow, "Theme 07")
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemesViewHolder {
        return ThemesViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_theme,
                        parent,
                        false
                )
        )
    }

    /**
     * The position parameter is ignored, and bindData uses absoluteAdapterPosition instead.
     */
    override fun onBindViewHolder(holder: ThemesViewHolder, position: Int) {
        holder.bindData()
    }

    override fun getItemCount(): Int {
        return themes.size
    }

    inner class ThemesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindData() {
            // The default 0 means the first theme shows as applied when nothing has been saved
            // yet.
            val pos = context.myPreferences.getInt(Constants.THEME_POS, 0)
            view.findViewById<ImageView>(R.id.themePreviewImage)
                    .setImageResource(themes[absoluteAdapterPosition].imageId)

            view.findViewById<TextView>(R.id.themeName)
                    .text = themes[absoluteAdapterPosition].themeName

            // The button is restyled in both branches because recycled holders keep the text and
            // colour of their previous row.
            if (pos == absoluteAdapterPosition){
                view.findViewById<Button>(R.id.themeApplyBtn).changeDrawableColor(R.color.applied_btn_clr)
                view.findViewById<Button>(R.id.themeApplyBtn).text = "Applied"
            }else{
                view.findViewById<Button>(R.id.themeApplyBtn).changeDrawableColor(R.color.colorPrimary)
                view.findViewById<Button>(R.id.themeApplyBtn).text = "Apply"
            }

            // The listener keeps the pos read at this bind, so after a save every row must be
            // rebound to pick up the new index.
            view.findViewById<Button>(R.id.themeApplyBtn).setOnClickListener {
                if (pos == absoluteAdapterPosition) {
                    Snackbar.make(
                        it,
                        "Theme already applied",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }else{
                    // apply() updates the in-memory preferences at once, so the rebind triggered
                    // below already reads the new index.
                    val editPrefs = view.context.myPreferences.edit()
                    editPrefs.putInt(Constants.THEME_POS, absoluteAdapterPosition)
                    editPrefs.apply()
                    notifyDataSetChanged()
                    Snackbar.make(
                        it,
                        "Theme applied successfully",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

            }

            // Runs on every bind, so a holder that showed the ad at row 0 has its frame cleared
            // when it is reused for another row.
            showNativeAd(absoluteAdapterPosition)

        }


        // The native ad is only shown in the first row
        private fun showNativeAd(position: Int) {
            if (nativeAd != null) {
                if (position == 0) {
                    // It is inflated with no parent because it is added to the CardView by hand
                    // below.
                    val adView = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.layout_nativead_small, null, false) as NativeAdView
                    NativeAds.showNativeAd(nativeAd!!, adView)
                    itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = true

                    // Clearing the frame first keeps it to a single ad view when row 0 is bound
                    // again.
                    itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
                    itemView.findViewById<CardView>(R.id.listAdFrame).addView(adView)
                    Log.d("adFlow","not null")
                } else {
                    itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = false
                    itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
                }
            }
            // With no ad, every row hides and empties its frame, which also removes an old ad from
            // a recycled holder.
            if (nativeAd == null) {
                itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = false
                itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
            }
        }
    }


}
