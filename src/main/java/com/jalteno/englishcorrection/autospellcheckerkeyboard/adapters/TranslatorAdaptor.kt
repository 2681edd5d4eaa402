/*
 * Lists saved translation records, each showing its source and target language and text. Delete,
 * copy, share and speak taps are forwarded to an ITranslateClick with the row's bind-time position
 * and its record. updateList swaps the whole list and rebinds every row. After a share tap, the
 * share icon stops responding for 500 ms, and each holder runs its own Handler to turn it back on.
 * As in the themes list, a native ad assigned to nativeAd is shown only in row 0's ad frame.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.TranslateRecord

class TranslatorAdaptor(
        clickInterface: ITranslateClick,
        itemList: List<TranslateRecord>
) : RecyclerView.Adapter<TranslatorAdaptor.ViewHolder>() {

    /**
     * The list is stored as given, and updateList replaces it.
     */
    private var itemList = itemList
    private var clickInterface = clickInterface
    /**
     * Assigning this does not rebind rows, so the change shows on the next bind.
     */
    var nativeAd: NativeAd? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.translator_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        // The click callbacks later receive this bind-time position.
        holder.bind(item, clickInterface, position)
    }

    override fun getItemCount() = itemList.size

    /**
     * Every visible row is rebound, so the positions handed to the callbacks match the new list.
     */
    fun updateList(newList: List<TranslateRecord>) {
        itemList = newList
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The Handler is tied to the looper of the thread that creates the holder, normally the UI
         * thread, so enableShare changes the view on that thread.
         */
        private val shareHandler = Handler(Looper.myLooper()!!)
        var enableShare = Runnable {
            itemView.findViewById<ImageView>(R.id.shareTranslateItem).isClickable = true
        }

        fun bind(item: TranslateRecord, clickInterface: ITranslateClick, position: Int) {
            itemView.findViewById<TextView>(R.id.translatorItemHeadingLeft).text =
                    item.translateFromLanguage
            itemView.findViewById<TextView>(R.id.translatorItemTextLeft).text =
                    item.translateFromText
            itemView.findViewById<TextView>(R.id.translatorItemHeadingRight).text =
                    item.translateToLanguage
            // The translated text goes into an EditText, unlike the other three fields, which are
            // TextViews.
            itemView.findViewById<EditText>(R.id.translatorItemTextRight)
                    .setText(item.translateToText)

            // The listeners are set again on each bind and replace those of the record this holder
            // showed before.
            itemView.findViewById<ImageView>(R.id.deleteTranslateItem).setOnClickListener {
                clickInterface.onItemDelete(position, item)
            }

            itemView.findViewById<ImageView>(R.id.copyTranslateItem).setOnClickListener {
                clickInterface.onItemCopy(position, item)
            }

            itemView.findViewById<ImageView>(R.id.shareTranslateItem).setOnClickListener {

                clickInterface.onItemShare(position, item)
                // Block repeated share taps for a short moment
                itemView.findViewById<ImageView>(R.id.shareTranslateItem).isClickable = false
                // Dropping any pending re-enable means only one is queued, timed from the latest
                // tap: a tap at 0 ms re-enables the icon at 500 ms.
                shareHandler.removeCallbacks(enableShare)
                shareHandler.postDelayed(enableShare, 500)
            }

            itemView.findViewById<ImageView>(R.id.speakTranslateItem).setOnClickListener {
                clickInterface.onItemSpeak(position, item)
            }

            // This uses absoluteAdapterPosition rather than the position parameter.
            showNativeAd(absoluteAdapterPosition)

        }

        // The native ad is only shown in the first row
        private fun showNativeAd(position: Int) {
            // A new NativeAdView is inflated on every bind of row 0 and replaces whatever the
            // frame held.
            if (nativeAd != null) {
                if (position == 0) {
                    val adView = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.layout_nativead_small, null, false) as NativeAdView
                    NativeAds.showNativeAd(nativeAd!!, adView)
                    itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = true

                    itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
                    itemView.findViewById<CardView>(R.id.listAdFrame).addView(adView)
                    Log.d("adFlow","not null")
                } else {
                    itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = false
                    itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
                }
            }
            // With no ad, every row hides and empties its frame, which also clears holders
            // recycled from row 0.
            if (nativeAd == null) {
                itemView.findViewById<CardView>(R.id.listAdFrame).isVisible = false
                itemView.findViewById<CardView>(R.id.listAdFrame).removeAllViews()
            }
        }
    }

    /**
     * Every method receives the position captured when the row was bound, together with its
     * record.
     */
    interface ITranslateClick {
        fun onItemCopy(position: Int, item: TranslateRecord)
        fun onItemDelete(position: Int, item: TranslateRecord)
        fun onItemShare(position: Int, item: TranslateRecord)
        fun onItemSpeak(position: Int, item: TranslateRecord)
    }
}
