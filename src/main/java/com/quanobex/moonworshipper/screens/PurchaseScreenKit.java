package com.quanobex.moonworshipper.screens;

import com.quanobex.moonworshipper.analytics2.ScreenName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Everything except the screen name is delegated to d.g.a.f.a.a_2.
 */
public final class PurchaseScreenKit implements d.g.a.f.a {
    @Override
    public boolean a(d.g.a.c_2 kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        return d.g.a.f.a.a_2.c(this, kit);
    }

    @Override
    public String c(d.g.a.c_2 kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        // This is the enum constant's name(), so renaming PurchaseScreen changes the reported
        // string.
        return ScreenName.PurchaseScreen.name();
    }

    @Override
    public List<d.g.a.c_2> d() {
        return d.g.a.f.a.a_2.a(this);
    }

    @Override
    public List<d.g.a.c_2> f() {
        return d.g.a.f.a.a_2.b(this);
    }
}
