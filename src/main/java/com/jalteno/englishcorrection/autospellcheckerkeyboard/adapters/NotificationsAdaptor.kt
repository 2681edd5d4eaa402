/*
 * Lists NotificationEntity rows, each showing a title and body and routing its delete, speak,
 * copy, share and translate buttons to NotificationInterface. The owner assigns nativeAd from
 * outside. While nativeAd is set, the row at adapter position 0 shows a freshly inflated
 * NativeAdView filled by NativeAds.showNativeAd. Every other row hides and empties its ad frame.
 * Assigning nativeAd does not redraw anything, so the caller has to notify the adapter afterwards.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationEntity

class NotificationsAdaptor(
    private val context: Activity,
    private val notifications: List<NotificationEntity>,
    private val listener: NotificationInterface
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is read only during binding, so a new value shows up only in rows that are bound again.
     */
    var nativeAd: NativeAd? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_notification_item,
            parent,
            false
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val n = notifications[position]
        // onCreateViewHolder only ever makes MyViewHolder, so this check just narrows the type for
        // the bindData call.
        if (holder is MyViewHolder) {
            holder.bindData(n, position)
        }
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    inner class MyViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bindData(notificationEntity: NotificationEntity, position: Int) {
            view.findViewById<TextView>(R.id.notificationTitle)
                .setText(notificationEntity.title)
            view.findViewById<TextView>(R.id.notificationBody)
                .setText(notificationEntity.body)
            view.findViewById<ImageView>(R.id.notiDelete).setOnClickListener {
                // Passes the position the row was bound with, not the entity itself.
                listener.onNotificationDelete(position)
            }
            view.findViewById<ImageView>(R.id.notiSpeak).setOnClickListener {
                listener.onNotificationSpeak(notificationEntity.body)
            }
            view.findViewById<ImageView>(R.id.notiCopy).setOnClickListener {
                val title = notificationEntity.title
                val body = notificationEntity.body
                // Copy and share fire only when both title and body are non-empty, so clicking a
                // row missing either part does nothing. Otherwise the text is built as "title \n
                // body", for example "Hi \n there".
                if (title.isNotEmpty() && body.isNotEmpty()) {
                    listener.onNotificationCopy("$title \n $body")
                }
            }
            view.findViewById<ImageView>(R.id.notiShare).setOnClickListener {
                val title = notificationEntity.title
                val body = notificationEntity.body
                if (title.isNotEmpty() && body.isNotEmpty()) {
                    listener.onNotificationShare("$title \n $body")
                }
            }
            view.findViewById<TextView>(R.id.notificationTranslateBtn)
                .setOnClickListener { listener.onNotificationClick(notificationEntity) }

            // Ad placement is decided from the holder's absoluteAdapterPosition rather than the
            // position argument.
            showNativeAd(absoluteAdapterPosition)
        }

        // the ad is shown only in the first item
        private fun showNativeAd(position: Int) {
            // The field is copied into a local once, so the null check and the showNativeAd call
            // use the same ad object.
            val ad = nativeAd

            if (ad != null) {
                if (position == 0) {
                    // A new ad view is inflated on each bind of row 0, with no parent, so it is
                    // attached by hand further down.
                    val adView = LayoutInflater.from(itemView.context)
                        .inflate(
                            R.layout.layout_nativead_small,
                            null,
                            false
                        ) as NativeAdView

                    NativeAds.showNativeAd(ad, adView)
                    val listAdFrame = itemView.findViewById<CardView>(R.id.listAdFrame)
                    listAdFrame.visibility = View.VISIBLE
                    // Clearing before adding keeps a rebind of row 0 from stacking a second ad
                    // view inside the frame.
                    listAdFrame.removeAllViews()
                    listAdFrame.addView(adView)

                    Log.d("adFlow", "not null")
                } else {
                    // A holder that showed the ad at row 0 may be recycled for another row, so its
                    // frame is hidden and emptied here to keep the ad in the first row only.
                    val listAdFrame = itemView.findViewById<CardView>(R.id.listAdFrame)
                    listAdFrame.visibility = View.GONE
                    listAdFrame.removeAllViews()
                }


            }
            // When there is no ad, every row, including row 0, hides and empties its frame.
            if (ad == null) {
                val listAdFrame = itemView.findViewById<CardView>(R.id.listAdFrame)
                listAdFrame.visibility = View.GONE
                listAdFrame.removeAllViews()

            }

        }
    }

    /**
     * Callbacks for row actions. Copy and share receive the combined title and body, speak
     * receives the body only, and delete receives the bound position.
     */
    interface NotificationInterface {
        fun onNotificationDelete(position: Int)
        fun onNotificationSpeak(text: String)
        fun onNotificationClick(item: NotificationEntity)
        fun onNotificationCopy(text: String)
        fun onNotificationShare(text: String)
    }
}
