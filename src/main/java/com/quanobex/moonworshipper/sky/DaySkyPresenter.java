/*
 * Daytime sky theme. It gives the day gradient and sun drawables with offset 0, and on refresh it
 * plays the settle animation on the alarm icon animator if that animator still exists.
 */
package com.quanobex.moonworshipper.sky;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator;

import java.lang.ref.WeakReference;

public final class DaySkyPresenter implements SkyPresenter {

    /**
     * A weak reference, so this presenter does not keep the animator alive after its owner has let
     * it go.
     */
    private WeakReference<AlarmIconAnimator> clusterRef;

    public DaySkyPresenter(AlarmIconAnimator cluster) {
        clusterRef = new WeakReference<>(cluster);
    }

    /**
     * The day sky needs no work when it is shown or hidden.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void refresh() {
        // If the animator has already been collected, refresh does nothing.
        AlarmIconAnimator cluster = clusterRef.get();
        if (cluster != null) {
            cluster.animateSettle();
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public int getSkyRes() {
        return R.drawable.gradient_day_sky;
    }

    @Override
    public int getSunShineRes() {
        return R.drawable.asset_alarm_sun_shine;
    }

    @Override
    public int getSunSmilingRes() {
        return R.drawable.asset_alarm_sun_smiling;
    }

    @Override
    public int getOffset() {
        return 0;
    }

}
