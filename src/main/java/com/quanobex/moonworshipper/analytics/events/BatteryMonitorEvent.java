/*
 * Captures battery use while an activity ran. The constructor takes the start and end levels,
 * works out the drop once, and keeps the activity's runtime class name rather than the activity
 * itself. getEventProperties then adds those four values to the AnalyticsEvent.DefaultImpls map,
 * and the name is fixed for every kit.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.activity.LocationActivity;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class BatteryMonitorEvent implements AnalyticsEvent {
   private final double startLevel;
   private final double endLevel;
   private final String activityName;
   private final double batteryLevelLost;

   @Override
   public boolean isEnabledFor(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.isEnabledFor(this, kit);
   }

   @Override
   public List<AnalyticsKit> getIncludedKits() {
      return AnalyticsEvent.DefaultImpls.getIncludedKits(this);
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      props.put("activityName", this.activityName);
      props.put("batteryLevelLost", Double.valueOf(this.batteryLevelLost));
      props.put("startLevel", Double.valueOf(this.startLevel));
      props.put("endLevel", Double.valueOf(this.endLevel));
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "Battery Monitor";
   }

   public BatteryMonitorEvent(LocationActivity activity, double startLevel, double endLevel) {
      this.startLevel = startLevel;
      this.endLevel = endLevel;
      // getClass() returns the runtime class, so a subclass of LocationActivity reports its own
      // simple name; a null activity throws NullPointerException here.
      String simpleName = activity.getClass().getSimpleName();
      this.activityName = simpleName;
      // Start minus end: for example, 0.80 - 0.65 = 0.15. A level that rose gives a negative
      // value.
      this.batteryLevelLost = this.startLevel - this.endLevel;
   }
}
