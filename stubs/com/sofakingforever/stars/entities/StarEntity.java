// Stand-in for the maker's stars library (no registry serves it): one star that a view draws and
// moves on each frame.
package com.sofakingforever.stars.entities;

import android.graphics.Canvas;

public interface StarEntity {
    double getSpeed();

    Canvas draw(Canvas canvas);

    void update();
}
