package com.quanobex.moonworshipper.ui.ringtones;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.s;

import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.ui.ringtones.selector.PresetRingtoneFragment;
import com.quanobex.moonworshipper.ui.ringtones.selector.SystemRingtoneFragment;
import com.quanobex.moonworshipper.ui.ringtones.selector.UserRingtoneFragment;

public final class RingtonePagerAdapter extends s {

    public RingtonePagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public Fragment p(int position) {
        // With isWakey, position 0 is preset, 1 is system and anything else is user. Otherwise
        // position 0 is system and anything else is user.
        return PremiumKt.isWakey() ? (position != 0 ? (position != 1 ? new UserRingtoneFragment() : new SystemRingtoneFragment()) : new PresetRingtoneFragment()) : (position != 0 ? new UserRingtoneFragment() : new SystemRingtoneFragment());
    }

    @Override
    public int c() {
        // This count must match the position mapping above.
        return PremiumKt.isWakey() ? 3 : 2;
    }

}
