/*
 * Hosts a tabbed pager of ringtone lists and returns the chosen ringtone to the caller as a URI
 * and type in the result intent. RingtoneFactory.current carries the selection: the save button
 * reads and clears it, a declined purchase clears it, and an alarm-sound failure replays it.
 * Adding a file runs a chain of request codes. Code 513 is the permission explanation dialog, then
 * comes the permission request handled under 512, then 12 for the document picker, whose URI is
 * stored through RingtoneRepository. Tab and page listeners are attached in onResume and removed
 * in onPause. The EventBus subscription lives between onStart and onStop.
 */
package com.quanobex.moonworshipper.ui.ringtones

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.cookiebits.wakey.premium.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.quanobex.moonworshipper.AlarmSoundFailedEvent
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent
import com.quanobex.moonworshipper.screens.PurchaseScreenKit
import com.quanobex.moonworshipper.screens.RingtonesScreenKit
import com.quanobex.moonworshipper.contextutil.PermissionsKt.hasStoragePermission
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.contextutil.PermissionsKt.requestStoragePermission
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.hooks.MusicVolumeControl
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneRepository
import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.ui.dialogs.StoragePermissionDialogActivity
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.michaelevans.aftermath.OnActivityResult

class RingtonePickerActivity : LocationActivity(), MusicVolumeControl {

    /**
     * Keys of the extras that returnSelectedRingtone puts on the result intent.
     */
    companion object {
        @JvmField
        var EXTRA_URI = "uri"
        @JvmField
        var EXTRA_TYPE = "type"
    }

    /**
     * Assigned anew in each onResume and removed in onPause, which always follows, so it is
     * initialized whenever it is read.
     */
    private lateinit var viewPagerListener: ViewPager.OnPageChangeListener

    /**
     * Tab taps drive the pager; the reverse direction is wired through the page listener built in
     * onResume.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        // Moves the pager to tab?.position, or to page 0 when the tab is null, with smooth scrolling.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab?.position ?: 0, true)
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // A true noSave extra hides the save button, which is the only path in this screen to
        // returnSelectedRingtone.
        val noSave = intent?.extras?.getBoolean("noSave") ?: false
        if (noSave) {
            findViewById<WakeyTextView>(R.id.btn_save).visibility = View.GONE
        }

        // The adapter is installed on the UI thread after a hop through the disk executor, so it
        // can arrive after the first onResume has already attached the listeners.
        app.cache.diskIo.execute {
            runOnUiThread {
                findViewById<ViewPager>(R.id.viewPager).adapter = RingtonePagerAdapter(supportFragmentManager)
            }
        }

        findViewById<MaterialButton>(R.id.button_purchase).setOnClickListener {
            // Request code 42 comes back to onPurchaseResult.
            startActivityForResult(PurchaseRingtonesActivity.createIntent(this, PurchaseEvent.PurchaseRoute.Ringtones), 42)
        }

        // Hidden until onPageSelected reaches the file tab.
        findViewById<FloatingActionButton>(R.id.fab_add_file).hide()
        findViewById<FloatingActionButton>(R.id.fab_add_file).setOnClickListener { view ->
            if (hasStoragePermission(view.context)) {
                openDocumentPicker()
            } else {
                // Without storage permission an explanation dialog runs first; its result comes
                // back to onStoragePermissionResult.
                startActivityForResult(StoragePermissionDialogActivity.createIntent(this), 513)
                app.analytics.track(PurchaseScreenKit())
            }
        }

        findViewById<WakeyTextView>(R.id.btn_save).setOnClickListener {
            returnSelectedRingtone()
        }

        app.analytics.track(RingtonesScreenKit())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array is logged as an error and otherwise ignored.
        if (grantResults.isEmpty()) {
            ErrorLogger.logException(ArrayIndexOutOfBoundsException(0))
            return
        }
        // Only request code 512 is handled, and the permission is checked again before the picker
        // opens.
        if (requestCode == 512 && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasStoragePermission(this)) {
            openDocumentPicker()
        }
    }

    @OnActivityResult(513)
    fun onStoragePermissionResult(result: Int, data: Intent?) {
        // A cancelled dialog ends the chain without asking; otherwise the request's outcome
        // returns through onRequestPermissionsResult.
        if (result != Activity.RESULT_OK) {
            return
        }
        requestStoragePermission(this)
    }

    /**
     * With no current ringtone it finishes without setting a result. A "wakey" source returns its
     * resourceUri and any other type returns its uri, with the type under EXTRA_TYPE. Current is
     * cleared once the result is set.
     */
    private fun returnSelectedRingtone() {
        val ringtone = RingtoneFactory.current

        if (ringtone != null) {
            val i = Intent()

            if (ringtone.type == "wakey") {
                ringtone as WakeyRingtoneSource
                // For a wakey source without the ringtones feature, the isLocked flag decides
                // whether the purchase screen opens instead; in that case the activity stays open
                // and current is kept for a later save.
                if (!app.featureHolder.hasFeature(ProFeature.RingtonesFeature) && !ringtone.isLocked) {
                    startActivityForResult(PurchaseRingtonesActivity.createIntent(this, PurchaseEvent.PurchaseRoute.Ringtones), 42)
                    return
                } else {
                    i.putExtra(EXTRA_URI, ringtone.resourceUri)
                }
            } else {
                i.putExtra(EXTRA_URI, ringtone.uri)
            }
            i.putExtra(EXTRA_TYPE, ringtone.type)
            setResult(Activity.RESULT_OK, i)

            RingtoneFactory.current = null
        }
        finish()
    }

    @OnActivityResult(42)
    fun onPurchaseResult(result: Int, data: Intent?) {
        // A declined purchase drops the selection so it cannot be saved next; after a successful
        // purchase it is kept.
        if (result != Activity.RESULT_OK) {
            RingtoneFactory.current = null
        }
    }

    private fun openDocumentPicker() {
        val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "audio/*"

        try {
            // Any failure to start, such as no app handling the intent, shows a toast instead of
            // propagating.
            startActivityForResult(i, 12)
        } catch (e: Exception) {
            Toast.makeText(this, "We couldn't find way to do that on your device!", Toast.LENGTH_LONG).show()
        }
    }

    @OnActivityResult(12)
    fun onFileSelected(result: Int, resultData: Intent?) {
        if (result != Activity.RESULT_OK) {
            return
        }

        resultData?.data?.apply {
            Timber.d("Uri: " + this)

            try {
                // A persistable grant lets the URI be read after this activity is gone; if it
                // fails, the file is still saved.
                contentResolver.takePersistableUriPermission(this, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                Toast.makeText(this@RingtonePickerActivity, "Wakey might not be able to read this file...", Toast.LENGTH_LONG).show()
            }

            val ringtone = RingtoneFile(this)
            // UriSaveCallback announces the saved file to the list and ignores the error.
            RingtoneRepository.insertRingtone(app.database, ringtone, UriSaveCallback(this@RingtonePickerActivity))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlarmSoundFailed(event: AlarmSoundFailedEvent) {
        Timber.i("Retrying Alarm Sound")
        // Retries playback of the current selection; the non-null assertion throws if current has
        // already been cleared.
        RingtonePlayer.play(this, RingtoneFactory.current!!.uri)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(tabSelectedListener)
        // Forwards page events to the TabLayout so the selected tab follows swipes.
        val tabListener = TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout))
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPagerListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabListener.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                tabListener.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                tabListener.onPageSelected(position)
                // The file tab, which carries the add-file button, is index 2 when isWakey() is
                // true and index 1 otherwise.
                if (isWakey()) {
                    if (position == 2) {
                        findViewById<FloatingActionButton>(R.id.fab_add_file).show()
                    } else {
                        findViewById<FloatingActionButton>(R.id.fab_add_file).hide()
                    }
                } else {
                    if (position == 1) {
                        findViewById<FloatingActionButton>(R.id.fab_add_file).show()
                    } else {
                        findViewById<FloatingActionButton>(R.id.fab_add_file).hide()
                    }
                }
                // The purchase button appears only on page 0, and only without the ringtones
                // feature.
                if (position == 0) {
                    if (app.featureHolder.hasFeature(ProFeature.RingtonesFeature)) {
                        findViewById<Button>(R.id.button_purchase).visibility = View.GONE
                    } else {
                        findViewById<Button>(R.id.button_purchase).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<Button>(R.id.button_purchase).visibility = View.GONE
                }
            }
        }
        viewPager.addOnPageChangeListener(viewPagerListener)

        // onPageSelected does not fire for the page already shown, so page 0's purchase button is
        // refreshed here, for example after returning from a purchase.
        if (viewPager.currentItem == 0) {
            if (app.featureHolder.hasFeature(ProFeature.RingtonesFeature)) {
                findViewById<Button>(R.id.button_purchase).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.button_purchase).visibility = View.VISIBLE

            }
        }
    }

    override fun onPause() {
        findViewById<TabLayout>(R.id.tabLayout).removeOnTabSelectedListener(tabSelectedListener)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.removeOnPageChangeListener(viewPagerListener)

        // Stops any ringtone preview when the screen leaves the foreground.
        RingtonePlayer.stop(this)
        super.onPause()
    }

    override fun getLayoutId(): Int = R.layout.activity_ringtones
}
