/*
 * Wraps a PreferenceStore so typed preference objects can be read, refreshed and saved, either
 * directly or in the background. The constructor loads the store first. Background work runs on
 * one single-thread executor, so async saves and refreshes run in the order they were submitted.
 * Callbacks are posted back to the main thread once the work finishes.
 */
package com.quanobex.moonworshipper.storage.contract

import android.os.Handler
import android.os.Looper
import timber.log.Timber
import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref
import com.quanobex.moonworshipper.storage.contract.typed.IntPref
import com.quanobex.moonworshipper.storage.contract.typed.LongPref
import com.quanobex.moonworshipper.storage.contract.typed.StringPref
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Preferences(private val preferenceInterface: PreferenceStore) {

    init {
        preferenceInterface.load()//ensure data loaded
    }

    /**
     * Both lazy fields are created on first async use. The executor is a single thread, so it
     * keeps the order of queued jobs.
     */
    val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Writes the stored value, or the pref's default, into the pref object itself and returns that
     * same object. A StringSetPref or any other type falls to the else branch and comes back
     * unchanged.
     */
    fun <PrefType : PrefValue<*>> refresh(preference: PrefType): PrefType {
        return when (preference) {
            is StringPref -> preference.apply { this.value = readString(this) }
            is LongPref -> preference.apply { this.value = readLong(this) }
            is IntPref -> preference.apply { this.value = readInt(this) }
            is BooleanPref -> preference.apply { this.value = readBoolean(this) }
            else -> preference
        } as PrefType
    }

    /**
     * The callback gets the same preference instance that was mutated, after refresh has finished
     * on the executor.
     */
    fun <PrefType : PrefValue<*>> refreshAsync(preference: PrefType, callback: RefreshCallback<PrefType>) {
        executor.execute {
            refresh(preference)
            mainHandler.post { callback.onRefreshed(preference) }
        }
    }

    /**
     * Each typed reader casts getValue's result, which the store resolves with the pref's own
     * default.
     */
    fun readLong(preference: LongPref): Long {
        return preferenceInterface.getValue(preference) as Long
    }

    fun readInt(preference: IntPref): Int {
        return preferenceInterface.getValue(preference) as Int
    }

    fun readBoolean(preference: BooleanPref): Boolean {
        return preferenceInterface.getValue(preference) as Boolean
    }


    fun readString(preference: StringPref): String {
        return  preferenceInterface.getValue(preference) as String
    }

    /**
     * The cast to PrefValue<Any?> is needed only to match putValue's parameter type.
     */
    fun save(preference: PrefValue<*>) {
        this.preferenceInterface.putValue(preference as PrefValue<Any?>)
    }

    fun saveAsync(preference: PrefValue<*>, callback: SaveCallback?) {
        Timber.d("Saving ${preference.key}")

        executor.execute {
            save(preference)
            callback?.let { cb ->
                mainHandler.post { cb.onSaved() }
            }
        }
    }

    /**
     * This only queues the writes on the executor, so they may not have run when it returns.
     */
    fun saveAll(vararg preference: PrefValue<*>) {
        saveAllAsync(*preference, callback = null)
    }

    /**
     * All preferences are written in one executor job, and onSaved is posted once after the last
     * save.
     */
    fun saveAllAsync(vararg preference: PrefValue<*>, callback: SaveCallback?) {
        executor.execute {
            for (pref in preference)
                save(pref)

            callback?.let { cb ->
                mainHandler.post { cb.onSaved() }
            }
        }

    }

    /**
     * Unlike saveAll, this writes every registry entry synchronously on the caller's thread.
     */
    fun saveCollection(collection: PrefRegistry) {
        for (preference in collection.all)
            save(preference)
    }

    interface RefreshCallback<PrefType : PrefValue<*>> {
        fun onRefreshed(preference: PrefType)
    }

    interface SaveCallback {
        fun onSaved()
    }
}
