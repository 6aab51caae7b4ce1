package com.quanobex.moonworshipper.storage.contract

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref
import com.quanobex.moonworshipper.storage.contract.typed.IntPref
import com.quanobex.moonworshipper.storage.contract.typed.LongPref
import com.quanobex.moonworshipper.storage.contract.typed.StringPref
import com.quanobex.moonworshipper.storage.contract.typed.StringSetPref

interface PreferenceStore {

    fun load()

    fun getString(key: String, defValue: String?): String?
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getStringSet(key: String, defValue: Set<String>?): Set<String>?
    fun getBoolean(key: String, defValue: Boolean): Boolean

    // writes the preference's current value under its key
    fun remove(set: PrefValue<Any?>) {
        // Each value is cast to its pref's type, so a null value fails for every type except
        // StringSetPref, whose null is passed through.
        when (set) {
            is StringPref -> putString2(set.key, set.value as String)
            is IntPref -> putInt2(set.key, set.value as Int)
            is LongPref -> putLong2(set.key, set.value as Long)
            is BooleanPref -> putBoolean2(set.key, set.value as Boolean)
            is StringSetPref -> putStringSet2(set.key, set.value as MutableSet<String?>?)
            else -> {
                // Because of defaultValue!!, an unsupported pref with a null default throws
                // NullPointerException before this message is built.
                throw  RuntimeException("pref type for ${set.defaultValue!!::class.java} not supported")
            }
        }
    }

    fun putStringSet2(key: String?, value: Set<String?>?)
    fun putString2(key: String?, value: String?)
    fun putLong2(key: String?, value: Long)
    fun putInt2(key: String?, value: Int)
    fun putBoolean2(key: String?, value: Boolean)

    /**
     * The result's runtime type follows the branch taken, and Preferences casts it straight to
     * Long, Int, Boolean or String.
     */
    fun getValue2(get: PrefValue<*>): Any? {
        return when (get) {
            is StringPref -> getString(get.key, get.defaultValue)
            is IntPref -> getInt(get.key, get.defaultValue)
            is LongPref -> getLong(get.key, get.defaultValue)
            is BooleanPref -> getBoolean(get.key, get.defaultValue)
            is StringSetPref -> getStringSet(get.key, get.defaultValue)
            else -> {
                throw  RuntimeException("pref type for ${get.javaClass} not supported")
            }
        }
    }
}
