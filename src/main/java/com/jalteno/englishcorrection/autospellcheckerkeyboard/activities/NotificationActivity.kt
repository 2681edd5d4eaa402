/*
 * Lists the notifications stored in NotificationDatabase and handles the adapter's callbacks for
 * opening, deleting, sharing, copying and speaking an item. onCreate starts a native ad load, init
 * sets up preferences, the database and TextToSpeech, and initRecycler loads every stored row into
 * the list given to the adapter. Deletions remove the row from the database and the list at the
 * same position, then refresh the empty-state views. onDestroy clears the Notification preference
 * flag and shuts the speech engine down.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.NotificationsAdaptor
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationDatabase
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationEntity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences

class NotificationActivity : BaseActivity(), NotificationsAdaptor.NotificationInterface {


    lateinit var prefs: SharedPreferences
    private lateinit var db:NotificationDatabase
    lateinit var notificationsAdaptor: NotificationsAdaptor
    private lateinit var tts:TextToSpeech

    /**
     * Given to the adapter. Delete callbacks index into it, so adapter positions must line up with
     * it.
     */
    private val notifications: MutableList<NotificationEntity> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        // The callback stores the loaded ad in the adapter and rebinds position 0. It uses
        // notificationsAdaptor, which initRecycler assigns below.
        NativeAds.loadNativeAd(this,{ nativeAd ->
            notificationsAdaptor.nativeAd = nativeAd
            notificationsAdaptor.notifyItemChanged(0)
        }, adId = R.string.native_ad_notification)

        // Must run before initRecycler, which reads db.
        init()

        initRecycler()



        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
    }

    private fun init(){
        prefs = myPreferences
        db = NotificationDatabase.getDatabase(this)
        // The empty init listener ignores the engine's startup status.
        tts= TextToSpeech(this,{})
    }

    private fun initRecycler() {
        // Reads all stored notifications on the calling thread before the adapter is built.
        val notification = db.notificationDao().getAllNotification()
        notifications.addAll(notification)
        notificationsAdaptor =
            NotificationsAdaptor(this,notifications,this)

        findViewById<RecyclerView>(R.id.notificationRv).adapter = notificationsAdaptor
        checkList()
    }

    private fun checkList() {
        // An empty list shows the placeholder and the native ad container. A non-empty list hides
        // both.
        if (notifications.isEmpty()) {
            findViewById<LinearLayout>(R.id.notNotificationLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.includeNative).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.notNotificationLayout).visibility = View.GONE
            findViewById<View>(R.id.includeNative).visibility = View.GONE
        }
    }

    private fun checkNotification() {
        if (prefs.getBoolean(Constants.Notification, false)) {
            val title = prefs.getString(Constants.NotificationTitle,"Hello")!!
            val body = prefs.getString(Constants.NotificationBody,"I am Fine!")!!
            val notificationDao = db.notificationDao()
            notificationDao.insertNotification(
                NotificationEntity(
                    title = title,
                    body = body
                )
            )
        }
    }


    /**
     * Does not call super. Back always goes through sendToMain.
     */
    override fun onBackPressed() {
        sendToMain(  )
    }

    /**
     * Clears the "Notification" flag and releases the speech engine whenever this screen is destroyed.
     */
    override fun onDestroy() {
        val edit = prefs.edit()
        edit.putBoolean(Constants.Notification, false)
        edit.apply()
        tts.shutdown()
        super.onDestroy()
    }

    override fun onNotificationClick(item: NotificationEntity) {
        val i = Intent(this, TextTranslatorActivity::class.java)
        // Sends the title and body, joined by a space, newline and space, under NOTI_DATA.
        i.putExtra(Constants.NOTI_DATA,item.title +" \n " + item.body)
        startActivity(i)
    }

    override fun onNotificationDelete(position: Int) {
        // Stops any speech before the item is removed.
        tts.stop()
        db.notificationDao().deleteNotification(notifications[position])
        notifications.removeAt(position)
        notificationsAdaptor.notifyItemRemoved(position)
        // Example: deleting position 1 of 3 leaves 2 items. The removal is announced, then
        // positions 0..1 are rebound so later callbacks report current positions.
        notificationsAdaptor.notifyItemRangeChanged(0, notifications.size)
        checkList()
    }

    override fun onNotificationShare(text: String) {
        shareText( text)
    }

    override fun onNotificationCopy(text: String) {
        copyText( text)
    }

    override fun onNotificationSpeak(text: String) {
        speakText(tts,text)
    }
}
