package com.quanobex.moonworshipper.screens;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Everything except the screen name is delegated to d.g.a.f.a.a_2.
 */
public final class AnalyticsDialogKit implements d.g.a.f.a {
    @Override
    public boolean a(d.g.a.c_2 kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        return d.g.a.f.a.a_2.c(this, kit);
    }

    @Override
    public List<d.g.a.c_2> d() {
        return d.g.a.f.a.a_2.a(this);
    }

    @Override
    public List<d.g.a.c_2> f() {
        return d.g.a.f.a.a_2.b(this);
    }

    @Override
    public String c(d.g.a.c_2 kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        // A literal with spaces that is not taken from ScreenName, unlike the other kits.
        return "Analytics Dialog";
    }
}
