/*
 * Sets up the application when its process starts. onCreate starts an ANR watchdog, then works
 * inside a device-protected context: it builds the dependency component that fills the lateinit
 * fields, wraps the alarm repository, and starts analytics, day tracking, logging, time data,
 * notification channels and a remote config fetch. It then links the product catalog to the
 * purchase manager, adds SKUs by premium variant, sets up billing, and stores the ringtone list
 * and face renderer. Reading a lateinit field before onCreate has assigned it throws
 * UninitializedPropertyAccessException.
 */
package com.quanobex.moonworshipper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import com.google.gson.GsonBuilder
import com.quanobex.moonworshipper.analytics3.StarterFactory
import com.quanobex.moonworshipper.analytics3.StarterMode
import com.quanobex.moonworshipper.billing.PurchaseFlow
import com.quanobex.moonworshipper.billing.PurchaseTracker
import com.quanobex.moonworshipper.premium.PurchaseManager
import com.quanobex.moonworshipper.billing2.Product
import com.quanobex.moonworshipper.billing2.ProductCatalog
import com.quanobex.moonworshipper.contextutil.DaysTracker
import com.quanobex.moonworshipper.contextutil.ExecutorProvider
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.contextutil.DeviceContextKt.deviceProtectedContext
import com.quanobex.moonworshipper.contextutil.isMinimalPremium
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.contextutil.isWakeyPremium
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.alarm2.VersionTracker
import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm
import com.quanobex.moonworshipper.alarm.repository.GenericRepository
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref
import com.quanobex.moonworshipper.injection.AppModule
import com.quanobex.moonworshipper.injection.ContextModule
import com.quanobex.moonworshipper.injection.AppComponent
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase
import com.quanobex.moonworshipper.persistence.database.room.alarm.AlarmRepository
import com.quanobex.moonworshipper.face.DefaultFaceRenderer
import com.quanobex.moonworshipper.face.FaceRenderer
import com.quanobex.moonworshipper.notification.NotificationChannels
import com.quanobex.moonworshipper.remoteconfig.RemoteConfigFetcher
import com.quanobex.moonworshipper.remoteconfig.RemoteConfigValues
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource
import com.github.anrwatchdog.ANRWatchDog
import dagger.android.DispatchingAndroidInjector
import lib.analytics.core.Analytics
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber

/**
 * Main application can contain initialization etc
 */
class App : Application() {


    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    /**
     * By the time onCreate wraps this value it must be an AlarmRepository, because the wrapping
     * step casts it.
     */
    lateinit var alarmRepository: GenericRepository<Alarm>
    lateinit var alarmRepositoryWrapper: AlarmStore

    lateinit var database: AppDatabase
    val cache = ExecutorProvider()

    var productListener: PurchaseFlow? = null
    var configHolder = RemoteConfigValues()
    val versionTracker = VersionTracker()


    /**
     * The no-argument Handler binds to the looper of the thread that builds App, which is the main
     * thread for an Application.
     */
    val mainHandler = Handler()

    /**
     * Saves the version tracker to preferences only when it holds versions, so a close with
     * nothing tracked leaves preferences untouched.
     */
    val databaseCallback = object : AppDatabase.CloseListener {
        override fun onClose() {
            if (versionTracker.hasVersions()) {
                versionTracker.savePreferences(preferences)
            }
        }
    }

    /**
     * The Gson instance is built on first access, not at startup. The default lazy is
     * synchronized, so every caller shares one instance.
     */
    private val gsonLazy = lazy {
        GsonBuilder().create()
    }

    val gson
        get() = gsonLazy.value

    lateinit var preferences: Preferences
    lateinit var devicePreferences: Preferences
    lateinit var analytics: Analytics
    lateinit var initiatedAnalytics: StarterMode
    lateinit var featureHolder: PurchaseManager
    lateinit var productHolder: ProductCatalog
    lateinit var faceRenderer: FaceRenderer
    lateinit var wakeyRingtones: List<WakeyRingtoneSource>

    override fun onCreate() {
        super.onCreate()

        // Starts before any other setup, so a hang later in onCreate can still be reported. Only
        // main-thread stalls are sent to CrashReportHandler.
        ANRWatchDog().apply {
            setReportMainThreadOnly()
            setANRListener(CrashReportHandler)
            start()
        }

        // Inside run, `this` is the device-protected context and `this@App` is the application.
        // ContextModule receives the former and AppModule the latter.
        deviceProtectedContext(baseContext).run {

            AppComponent.builder()
                    .setContextModule(ContextModule(this))
                    .setAppModule(AppModule(this@App))
                    .build().apply {
                        // Injection must finish before the steps below, which read alarmRepository
                        // and preferences.
                        inject(this@App)
                    }

            // Throws ClassCastException if the injected repository is not an AlarmRepository.
            alarmRepositoryWrapper = AlarmStore(alarmRepository as AlarmRepository)

            StarterFactory.create(this, false).start()

            isWakey()
            DaysTracker.instance.startTracking(this@App)


            Timber.plant(Timber.DebugTree())
            JodaTimeAndroid.init(this@App)

            NotificationChannels.createChannels(this@App)
            // NoOpListener ignores completion, so nothing in startup waits on this fetch.
            RemoteConfigFetcher.INSTANCE.fetchConfig(this@App, NoOpListener())

            // The manager is created before the catalog's listener is set, so the first
            // onProductsChanged callback always has a target.
            featureHolder = PurchaseManager()
            productHolder = ProductCatalog().apply {
                setListener(object : ProductCatalog.ProductListener {
                    override fun onProductsChanged(productList: List<Product>) {
                        featureHolder.refreshProducts(productList)
                    }
                })
            }


            // This check and the Wakey check below are separate, so both SKUs are added when both
            // are true.
            if (isMinimalPremium()) {
                productHolder.addSku(Product.MinimalAlarmBasicFeatures.sku)
            }

            if (isWakeyPremium()) {
                preferences.readLong(FirstLaunchTimestampPref())
                productHolder.addSku(Product.AllButWeather.sku)
            }



            // Billing is set up only when the Wakey premium check is false.
            if (!isWakeyPremium()) {
                PurchaseTracker.setupBilling(this@App)
            }


            // Each source is built with the device-protected context, not the App itself.
            val ringtones = listOf(
                    WakeyRingtoneSource(this, "ringtone_alarma_clocka", "Alarma Clocka", true, false),
                    WakeyRingtoneSource(this, "ringtone_distant_planet", "Rising Moon", true, false),
                    WakeyRingtoneSource(this, "ringtone_one_thousand_years", "One Thousand Years", true, false),
                    WakeyRingtoneSource(this, "ringtone_tranquility", "Tranquility", false, true),
                    WakeyRingtoneSource(this, "ringtone_annoying_alarmus", "Annoying Alarmus", false, true),
                    WakeyRingtoneSource(this, "ringtone_interstellar_wind", "Interstellar Wind", false, false),
                    WakeyRingtoneSource(this, "ringtone_interstellar_wind_ii", "Interstellar Wind II", false, false),
                    WakeyRingtoneSource(this, "ringtone_fairy_whispers", "Fairy Whispers", false, false),
                    WakeyRingtoneSource(this, "ringtone_ancient_alarm", "Ancient Alarm", false, false),
                    WakeyRingtoneSource(this, "ringtone_creations_clock", "Creations Twilight", false, false),
                    WakeyRingtoneSource(this, "ringtone_happy_pixel", "Bursting Pixel", false, false),
                    WakeyRingtoneSource(this, "ringtone_pixelsaurus", "Something-saurus", false, false)
            )

            wakeyRingtones = ringtones
            faceRenderer = DefaultFaceRenderer()
        }


    }

    override fun onTerminate() {
        // Clears the shared database instance before the framework teardown runs.
        AppDatabase.clearInstance()
        super.onTerminate()
    }


    companion object {
        /**
         * JvmStatic lets Java code call App.from(context) directly. The App is resolved through
         * getApp.
         */
        @JvmStatic
        fun from(context: Context): App = context.getApp()
    }
}
