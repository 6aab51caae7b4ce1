package com.quanobex.moonworshipper.ui.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.p
import com.quanobex.moonworshipper.data.alarm.storage.model.AlarmModel
import com.quanobex.moonworshipper.alarm.repository.GenericRepository
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref
import com.quanobex.moonworshipper.persistence.database.room.repo.RoomAlarmRepository

class AlarmListViewModel(
  alarmRepository: RoomAlarmRepository
): ViewModel() {

  val alarms = alarmRepository.alarmsLiveData

  val loading = p<Boolean>()

  val state = p<PowerNapTimestampPref>()

  /**
   * Built from the alarms, state and loading sources above, so it needs them initialised first.
   */
  val presenter = MainStateLiveData(this.alarms,this.state,this.loading)

  val selection = p<Int>()

    class AlarmListViewModelFactory(
        private val repository: GenericRepository<AlarmModel>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            if (modelClass.isAssignableFrom(AlarmListViewModel::class.java)) {
                // The factory accepts any GenericRepository, but this cast throws
                // ClassCastException unless it is a RoomAlarmRepository.
                val alarmRepository = repository as RoomAlarmRepository
                return AlarmListViewModel(alarmRepository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
