package com.quanobex.moonworshipper

/**
 * Posted on the EventBus when a ringtone can't be played, so the screen can play another.
 */
class AlarmSoundFailedEvent
