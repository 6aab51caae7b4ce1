package com.quanobex.moonworshipper.analytics2;

/**
 * Anything derived from these constants can only use the constant's own name, such as
 * "MainScreen", because the constructor drops the label.
 */
public enum ScreenName {
  AlarmScreen("Alarm Activity"),
  MainScreen("Main Screen"),
  TutorialScreen("Tutorial Screen"),
  SettingsActivity("Settings Screen"),
  AboutScreen("About Screen"),
  RatingScreen("Rating Screen"),
  ShareScreen("Share Screen"),
  RingtonesScreen("Ringtones Screen"),
  PurchaseScreen("Purchase Screen");

  // The display label is passed in but not kept.
  ScreenName(String displayName) {
  }
}
