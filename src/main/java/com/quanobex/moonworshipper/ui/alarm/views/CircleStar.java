/*
 * Draws one particle as a stroked ring that shoots out from its start point in a random direction,
 * slows down, brightens and then fades. Each update moves it, shrinks its velocity and steps alpha
 * up until it passes 1, then down. When alpha is below zero after a step, the listener's
 * onStarComplete is called. draw paints the state left by the last update.
 */
package com.quanobex.moonworshipper.ui.alarm.views;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sofakingforever.stars.entities.StarConstraints;
import com.sofakingforever.stars.entities.StarEntity;
import com.sofakingforever.stars.entities.state.listener.StarCompleteListener;

import kotlin.jvm.internal.Intrinsics;

public final class CircleStar implements StarEntity {
    private double alpha;
    private int color;
    private int direction;
    private float fadeTimer;
    private final StarCompleteListener listener;
    private Paint paint;
    private final double size;
    private double speed;
    private final double angle;
    private double dx;
    private double dy;
    private double distance;
    private int x;
    private int y;

    /**
     * createPaint reads color and size, so both are set before it. The angle covers -π to π, and
     * the start velocity is 55 to 60 pixels per update.
     */
    public CircleStar(StarConstraints starConstraints, int x, int y, int color, StarCompleteListener listener) {
        Intrinsics.checkNotNullParameter(starConstraints, "starConstraints");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.x = x;
        this.y = y;
        this.color = color;
        this.listener = listener;
        this.alpha = 0.8d;
        this.direction = 1;
        this.size = starConstraints.getStarSize();
        this.paint = createPaint();
        kotlin.random.Random random = kotlin.random.Random.Default;
        this.speed = random.nextDouble(0.01d, 0.03d);
        this.angle = random.nextDouble(-1.0d, 1.0d) * Math.PI;
        this.distance = random.nextDouble(55.0d, 60.0d);
        this.dx = Math.cos(this.angle) * this.distance;
        this.dy = Math.sin(this.angle) * this.distance;
    }

    @Override
    public double getSpeed() {
        return this.speed;
    }

    @Override
    public Canvas draw(Canvas canvas) {
        if (this.paint != null) {
            this.paint.setAlpha(getPaintAlpha());
            if (canvas != null) {
                canvas.drawCircle(getX(), getY(), ((float) getSize()) / 2.0f, this.paint);
            }
        }
        return canvas;
    }

    @Override
    public void update() {
        // Alpha starts at 0.8 and moves by speed × 1.1 per update; with speed 0.02 it reaches 1.02
        // after ten updates, the direction flips on the next, and about 46 more steps take it
        // below zero.
        if (getAlpha() > 1) {
            setDirection(getDirection() * -1);
        }
        // Velocity is cast to int, so movement stops once a component is under one pixel; 55 ×
        // 0.94ⁿ drops below 1 after about 65 updates.
        setX(getX() + ((int) this.dx));
        setY(getY() + ((int) this.dy));
        this.dx *= 0.94d;
        this.dy *= 0.94d;
        setAlpha(getAlpha() + (getSpeed() * getDirection() * 1.1d));
        this.fadeTimer -= (float) getSpeed();
        if (getAlpha() < 0.0d) {
            this.listener.onStarComplete();
        }
    }

    public double getAlpha() {
        return this.alpha;
    }

    /**
     * Clamps alpha to 0–255, e.g. 0.5 gives 127 and 1.02 gives 255.
     */
    public final int getPaintAlpha() {
        if (getAlpha() > 1.0d) {
            return 255;
        }
        if (getAlpha() < 0.0d) {
            return 0;
        }
        return (int) (getAlpha() * 255.0d);
    }

    public int getColor() {
        return this.color;
    }

    public int getDirection() {
        return this.direction;
    }

    public double getSize() {
        return this.size;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public final Paint createPaint() {
        Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        newPaint.setColor(getColor());
        newPaint.setStyle(Paint.Style.STROKE);
        newPaint.setStrokeWidth(((float) getSize()) / 4.0f);
        return newPaint;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
