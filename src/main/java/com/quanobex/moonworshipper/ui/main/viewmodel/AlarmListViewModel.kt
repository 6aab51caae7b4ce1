/*
 * Holds alarm-list screen state: the repository's alarm LiveData, a loading flag, power-nap state
 * and a selected position. presenter combines the first three, and the nested factory builds the
 * model from a generic repository.
 */
package com.quanobex.moonworshipper.ui.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm
import com.quanobex.moonworshipper.alarm.repository.GenericRepository
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref
import com.quanobex.moonworshipper.persistence.database.room.alarm.AlarmRepository

class AlarmListViewModel(
  alarmRepository: AlarmRepository
): ViewModel() {

  val alarms = alarmRepository.alarmsLiveData

  val loading = MutableLiveData<Boolean>()

  val state = MutableLiveData<PowerNapTimestampPref>()

  /**
   * Declared after alarms, state and loading so they are already set when passed in; moving it
   * above them would hand MainStateLiveData nulls.
   */
  val presenter = MainStateLiveData(this.alarms,this.state,this.loading)

  val selection = MutableLiveData<Int>()

    class AlarmListViewModelFactory(
        private val repository: GenericRepository<Alarm>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // isAssignableFrom also accepts ViewModel itself as the requested class.
            if (modelClass.isAssignableFrom(AlarmListViewModel::class.java)) {
                // The cast throws ClassCastException if the factory was given a repository that is
                // not an AlarmRepository.
                val alarmRepository = repository as AlarmRepository
                return AlarmListViewModel(alarmRepository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
