/*
 * Keeps the main screen's mutable state inside a ViewModel: load and ready flags, the chosen
 * ringtone URI and title, an integer selection set and an alarm id.
 */
package com.quanobex.moonworshipper.ui.main.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanobex.moonworshipper.ui.main.list.ringtone.IntegerSelectionSet

class MainViewModel : ViewModel() {
  var loaded = false
  var ready = false
  var ringtoneUri: Uri? = null
  var ringtoneTitle: String? = null
  val list = IntegerSelectionSet()
  /**
   * Starts at -1 until a caller assigns a real id.
   */
  var alarmId = -1

  class MainViewModelFactory() : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Matches MainViewModel or any supertype such as ViewModel; every other class is rejected
      // below.
      if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
        return MainViewModel() as T
      }
      throw IllegalArgumentException("ViewModel Not Found")
    }
  }



}
