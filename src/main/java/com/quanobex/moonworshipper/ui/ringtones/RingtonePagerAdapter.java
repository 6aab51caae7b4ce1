/*
 * Provides the ringtone picker's pages as fragments. When isWakey is true there are three pages
 * (preset, system, user); otherwise there are two (system, then user).
 */
package com.quanobex.moonworshipper.ui.ringtones;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.ui.ringtones.selector.PresetRingtoneFragment;
import com.quanobex.moonworshipper.ui.ringtones.selector.SystemRingtoneFragment;
import com.quanobex.moonworshipper.ui.ringtones.selector.UserRingtoneFragment;

public final class RingtonePagerAdapter extends FragmentPagerAdapter {

    public RingtonePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past the first one or two falls through to UserRingtoneFragment, so the
        // last page shows user ringtones in both layouts.
        return PremiumKt.isWakey() ? (position != 0 ? (position != 1 ? new UserRingtoneFragment() : new SystemRingtoneFragment()) : new PresetRingtoneFragment()) : (position != 0 ? new UserRingtoneFragment() : new SystemRingtoneFragment());
    }

    @Override
    public int getCount() {
        return PremiumKt.isWakey() ? 3 : 2;
    }

}
