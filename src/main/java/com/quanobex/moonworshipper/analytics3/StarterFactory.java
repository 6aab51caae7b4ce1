/*
 * Chooses the analytics starter from device state in priority order. A locked user gives
 * DirectBootStarter, otherwise a test-lab run gives FirebaseStarter, and anything else gives
 * DefaultStarter.
 */
package com.quanobex.moonworshipper.analytics3;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import com.quanobex.moonworshipper.analytics.impl.DefaultStarter;
import com.quanobex.moonworshipper.analytics.impl.DirectBootStarter;
import com.quanobex.moonworshipper.analytics.impl.FirebaseStarter;
import com.quanobex.moonworshipper.contextutil.TestLabUtils;

import kotlin.jvm.internal.Intrinsics;

public final class StarterFactory {
    public static Starter create(Context context, boolean directBoot) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The lock check comes first, so a locked test-lab device still gets DirectBootStarter.
        if (!UserManagerCompat.isUserUnlocked(context)) return new DirectBootStarter(context);
        else if (TestLabUtils.isTestLab(context)) return new FirebaseStarter(context);
        else return new DefaultStarter(context);
    }
}
