/*
 * Defines a key-value preference store with typed getters and setters. Two default methods
 * dispatch on the concrete PrefValue subtype to pick the right typed call. putValue writes a
 * preference's current value and getValue reads it back, passing the preference's own default. Any
 * PrefValue outside the five typed subclasses makes either method throw a RuntimeException.
 */
package com.quanobex.moonworshipper.storage.contract

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref
import com.quanobex.moonworshipper.storage.contract.typed.IntPref
import com.quanobex.moonworshipper.storage.contract.typed.LongPref
import com.quanobex.moonworshipper.storage.contract.typed.StringPref
import com.quanobex.moonworshipper.storage.contract.typed.StringSetPref

interface PreferenceStore {

    /**
     * Preferences calls this once from its constructor, before any read or write.
     */
    fun load()

    fun getString(key: String, defValue: String?): String?
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    /**
     * The set getter is the only getter here that takes a nullable default and returns a nullable
     * result.
     */
    fun getStringSet(key: String, defValue: Set<String>?): Set<String>?
    fun getBoolean(key: String, defValue: Boolean): Boolean

    // writes the preference's current value under its key
    fun putValue(pref: PrefValue<Any?>) {
        // Each branch casts value to the subtype's type. For example, an IntPref whose value is 5
        // becomes putInt(key, 5), and a value of another type throws ClassCastException.
        when (pref) {
            is StringPref -> putString(pref.key, pref.value as String)
            is IntPref -> putInt(pref.key, pref.value as Int)
            is LongPref -> putLong(pref.key, pref.value as Long)
            is BooleanPref -> putBoolean(pref.key, pref.value as Boolean)
            is StringSetPref -> putStringSet(pref.key, pref.value as MutableSet<String?>?)
            else -> {
                throw  RuntimeException("pref type for ${pref.defaultValue!!::class.java} not supported")
            }
        }
    }

    /**
     * Keys are nullable in the setters but not in the getters, so putValue passes the non-null
     * pref.key to both.
     */
    fun putStringSet(key: String?, value: Set<String?>?)
    fun putString(key: String?, value: String?)
    fun putLong(key: String?, value: Long)
    fun putInt(key: String?, value: Int)
    fun putBoolean(key: String?, value: Boolean)

    fun getValue(pref: PrefValue<*>): Any? {
        // Each pref's defaultValue is passed as the fallback, so a key with nothing stored yields
        // that default.
        return when (pref) {
            is StringPref -> getString(pref.key, pref.defaultValue)
            is IntPref -> getInt(pref.key, pref.defaultValue)
            is LongPref -> getLong(pref.key, pref.defaultValue)
            is BooleanPref -> getBoolean(pref.key, pref.defaultValue)
            is StringSetPref -> getStringSet(pref.key, pref.defaultValue)
            else -> {
                throw  RuntimeException("pref type for ${pref.javaClass} not supported")
            }
        }
    }
}
