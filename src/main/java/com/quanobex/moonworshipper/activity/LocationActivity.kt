/*
 * Base activity that sets up billing, theme, several hooks, the layout and the toolbar before and
 * after super.onCreate, then builds a GoogleApiClient for location services. When the client
 * connects, it checks location permission and asks the fused location client for the last known
 * location. A non-null location is saved as a LocationPref with saveAsync, and a weather check
 * starts from the save callback. With no cached location it makes a single-update request whose
 * result goes to locationCallback, which follows the same save-then-check path. onStart registers
 * a refresh receiver and connects the client, and onStop undoes both and removes location updates.
 */
package com.quanobex.moonworshipper.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.Unbinder
import com.cookiebits.wakey.premium.R
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.billing.PurchaseTracker
import com.quanobex.moonworshipper.contextutil.ActivityHelper
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.contextutil.ThemeKt.applyTheme
import com.quanobex.moonworshipper.receivers.BatteryLevelReceiver
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.storage.model.cached.LocationPref
import com.quanobex.moonworshipper.settings2.ThemeSetting
import com.quanobex.moonworshipper.support.DebugSettings
import com.quanobex.moonworshipper.errors.UnsupportedDeviceException
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.remoteconfig.ActivityRefreshReceiver
import com.quanobex.moonworshipper.hooks.BatteryReceiverHook
import com.quanobex.moonworshipper.hooks.ButterKnifeHook
import com.quanobex.moonworshipper.hooks.MusicVolumeControl
import com.quanobex.moonworshipper.hooks.WindowFlagHook
import com.quanobex.moonworshipper.weather.WeatherChecker
import org.michaelevans.aftermath.Aftermath

/**
 * Base activity that looks up the device location, stores it, and starts a weather check once it
 * is stored. The layout comes from layoutId.
 */
abstract class LocationActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks, IdProvider {
    /**
     * A Handler made with no arguments binds to the Looper of the thread that constructs the
     * activity.
     */
    protected val handler = Handler()
    lateinit var unbinder: Unbinder
    var batteryReceiver: BatteryLevelReceiver? = null

    /**
     * Set only in requestLocationIfPermitted after the permission check passes; while it is null,
     * the ?. calls in onStop and onLocationAvailability do nothing.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Receives the result of the single-update request made in requestLocationIfPermitted, and
     * onStop passes this same instance to removeLocationUpdates.
     */
    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            super.onLocationResult(result)
            // A null result has no location, so nothing is saved and no weather check starts.
            if (result == null) return
            // lastLocation is the newest fix in the result, and only its latitude and longitude
            // are stored.
            result.lastLocation?.let { location ->
                val data = LocationPref.LocationData(location.latitude, location.longitude)
                // checkWeather runs from onSaved, so it starts after the save completes, not when
                // saveAsync returns.
                app.preferences.saveAsync(LocationPref(data, app.gson), object: Preferences.SaveCallback {
                    override fun onSaved() {
                        WeatherChecker().checkWeather(app)
                    }
                })
            }
        }

        override fun onLocationAvailability(availability: LocationAvailability?) {
            super.onLocationAvailability(availability)
            // When availability changes it asks again for the last known location, which only
            // works after requestLocationIfPermitted has set locationClient.
            val task = locationClient?.lastLocation
            task?.addOnFailureListener { exception ->
                ErrorLogger.logException(exception)
            }
            task?.addOnSuccessListener { location : Location? ->
                if (location != null) {
                    val data = LocationPref.LocationData(location.latitude, location.longitude)
                    app.preferences.saveAsync(LocationPref(data, app.gson), object: Preferences.SaveCallback {
                        override fun onSaved() {
                            WeatherChecker().checkWeather(app)
                        }
                    })
                } else {
                    val mLocationRequest = LocationRequest().apply {
                        getPriority()
                        setInterval((5 * 1000).toLong())
                    }
                }
            }
        }
    }

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    private var apiClient: GoogleApiClient? = null

    private var refreshReceiver: ActivityRefreshReceiver? = null


    /**
     * Must run after setContentView, because findViewById finds no toolbar before the layout is
     * set; a layout with no R.id.toolbar view leaves the action bar unset.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
    }

    /**
     * Returns true without starting any lookup when neither location permission is granted. It
     * returns false once the last-location task has started, before that task has a result.
     */
    private fun requestLocationIfPermitted() : Boolean {
        // Both checks must fail before it bails out, so a coarse grant alone is enough to
        // continue.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true
        }
        // Each permitted call creates a new client and overwrites locationClient, so onStop
        // removes updates only through the most recent client.
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        // The task can succeed with a null location when the device has no cached fix, and that
        // case falls into the else branch.
        val task = locationClient?.lastLocation
        task?.addOnFailureListener { exception ->
            ErrorLogger.logException(exception)
        }
        task?.addOnSuccessListener { location : Location? ->
            if (location != null) {
                val data = LocationPref.LocationData(location.latitude, location.longitude)
                app.preferences.saveAsync(LocationPref(data, app.gson), object: Preferences.SaveCallback {
                    override fun onSaved() {
                        WeatherChecker().checkWeather(app)
                    }
                })
            } else {
                // At most one update at balanced-power accuracy; setExpirationDuration(5000L) ends
                // the request 5000 ms after it is made, so no callback follows if no fix arrives
                // in that time.
                val mLocationRequest = LocationRequest().apply {
                    setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    setNumUpdates(1)
                    setInterval((5 * 1000).toLong())
                    setFastestInterval(DateUtils.SECOND_IN_MILLIS * 10)
                    setExpirationDuration(5000L)
                }

                // Results come on the main Looper to locationCallback, whose onLocationResult
                // saves them.
                locationClient?.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper())
            }
        }
        return false
    }

    /**
     * Read from baseContext on every access instead of being cached.
     */
    val app: App
        get() = baseContext.getApp()

    protected fun isPermissionGranted(grantResults: IntArray): Boolean {
        // Only the first result is checked, and an empty array, as with a cancelled request,
        // counts as not granted.
        return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes on to Aftermath after super has handled it.
        Aftermath.onActivityResult(this, requestCode, resultCode, data)
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Setup billing initially on onCreate of an activity if it is null.
        if (app.productListener == null) {
            PurchaseTracker.setupBilling(baseContext.getApp())
        }
        // Set the theme of this activity.
        applyTheme(this, app.preferences.readString(ThemeSetting()), true)

        // Runs before super.onCreate, so the device check comes ahead of any layout work.
        UnsupportedDeviceException.guard.requireLollipop()

        // Attach this activity to ActivityHelper.
        ActivityHelper.instance.onActivityReady(this)

        DirectBootStarter.INSTANCE.start(this)
        // Attach the music volume control to this activity.
        MusicVolumeControl.volumeStreamHelper.applyVolumeStream(this)

        // Attach a window flags hook to this activity.
        WindowFlagHook.windowFlagHelper.applyWindowFlags(this)

        // Paired with unregisterBatteryReceiver in onDestroy.
        BatteryReceiverHook.helper.registerBatteryReceiver(this)

        // initFlavorImpl must run before setContentView(layoutId), because FlavorActivity reads the
        // lateinit flavorImpl in getLayoutId. The other order throws.
        super.onCreate(savedInstanceState).let {
            if (this is FlavorActivity<*, *>) {
                this.initFlavorImpl()
            }
            setContentView(layoutId)
        }
        // Attach bind hook to this activity.
        ButterKnifeHook.helper.bindViews(this)

        // Set up toolbar for usage on all activities that uses LocationActivity.
        setupToolbar()

        // Connection failures reported to addOnConnectionFailedListener are logged as an Exception
        // built from the result's error message. onConnected, reached after connect() in onStart,
        // starts the location lookup.
        apiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener { connectionResult ->
                    ErrorLogger.logException(Exception(connectionResult.errorMessage.toString()))
                }
                .enableAutoManage(this) { result ->
                    if (result.isSuccess) {
                        if(requestLocationIfPermitted()) { }
                    }
                }
                .build()
    }

    /**
     * Undoes the view binding and battery receiver from onCreate before super.onDestroy.
     */
    override fun onDestroy() {
        ButterKnifeHook.helper.unbindViews(this)
        BatteryReceiverHook.helper.unregisterBatteryReceiver(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's Up button acts as Back, but the item still goes to super, and super's
        // return value is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Gives subclasses a refresh point on each resume; the base updateState does nothing.
        updateState()
    }

    override fun onStart() {
        super.onStart()
        // Set true here and false in onStop.
        DebugSettings.enabled = true
        // A new receiver is made on each start. onStop unregisters it through refreshReceiver,
        // which relies on onStart having run first.
        val broadcastReceiver = ActivityRefreshReceiver(this)
        // Only broadcasts with this action sent through LocalBroadcastManager reach this receiver.
        val filter = IntentFilter("action.remoteConfigHolder.fetched")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
        refreshReceiver = broadcastReceiver
        // A successful connect calls onConnected, where the location lookup starts.
        apiClient?.connect()
    }

    override fun onStop() {
        // Removes any pending single-update request before the API client disconnects; when
        // locationClient is null this does nothing.
        locationClient?.removeLocationUpdates(locationCallback)
        apiClient?.disconnect()
        DebugSettings.enabled = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver!!)
        super.onStop()
    }

    override fun onConnected(bundle: Bundle?) {
        // Each connection from onStart starts a new lookup, subject to the permission check in
        // requestLocationIfPermitted.
        if(requestLocationIfPermitted()) {}
    }

    override fun onConnectionSuspended(cause: Int) { }

    /**
     * Hook for subclasses, called from onResume; empty by default.
     */
    open fun updateState() { }
}
