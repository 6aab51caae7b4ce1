/*
 * Draws one particle as a filled cross of two rounded bars that flies out from its start point in
 * a random direction, spins, slows down and fades in then out. Each update moves it, rebuilds the
 * cross at the new position, damps velocity and spin, and steps alpha as CircleStar does. It calls
 * the listener's onStarComplete when alpha ends below zero. draw rotates the canvas by the
 * accumulated rotation around the current point, paints the path and rotates back.
 */
package com.quanobex.moonworshipper.ui.alarm.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.sofakingforever.stars.entities.StarConstraints;
import com.sofakingforever.stars.entities.StarEntity;
import com.sofakingforever.stars.entities.state.listener.StarCompleteListener;

import kotlin.jvm.internal.Intrinsics;

public final class StarParticle implements StarEntity {
    private double alpha;
    private RectF bounds;
    private int color;
    private int direction;
    private float fadeTimer;
    private final StarCompleteListener listener;
    private Paint paint;
    private Path path;
    private final double size;
    private double speed;
    private RectF shadowBounds;
    private final double angle;
    private double dx;
    private double dy;
    private double distance;
    private double rotation;
    private double spin;
    private int x;
    private int y;

    /**
     * Paint keeps the default fill style, unlike CircleStar's ring. Start velocity is 55 to 65
     * pixels per update and spin 5 degrees per update.
     */
    public StarParticle(StarConstraints starConstraints, int x, int y, int color, StarCompleteListener listener) {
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
        this.path = new Path();
        kotlin.random.Random random = kotlin.random.Random.Default;
        this.speed = random.nextDouble(0.01d, 0.03d);
        this.angle = random.nextDouble(-1.0d, 1.0d) * Math.PI;
        this.distance = random.nextDouble(55.0d, 65.0d);
        this.dx = Math.cos(this.angle) * this.distance;
        this.dy = Math.sin(this.angle) * this.distance;
        this.spin = 5.0d;
    }

    @Override
    public double getSpeed() {
        return this.speed;
    }

    @Override
    public Canvas draw(Canvas canvas) {
        if (this.paint != null) {
            this.paint.setAlpha(getPaintAlpha());
            // Bounds are built only in update, so nothing is drawn before the first update.
            if (!(this.bounds == null || this.shadowBounds == null || canvas == null)) {
                // Canvas.rotate takes degrees; turning back by the same amount leaves the canvas
                // unrotated for whatever draws next.
                canvas.rotate((float) this.rotation, getX(), getY());
                canvas.drawPath(this.path, this.paint);
                canvas.rotate(-((float) this.rotation), getX(), getY());
            }
        }
        return canvas;
    }

    @Override
    public void update() {
        if (getAlpha() > 1) {
            setDirection(getDirection() * -1);
        }
        setX(getX() + ((int) this.dx));
        setY(getY() + ((int) this.dy));
        // Two crossing rounded bars around the current position
        this.bounds = new RectF((float) (getX() - getSize() / 2), (float) (getY() - getSize() / 6), (float) (getX() + getSize() / 2), (float) (getY() + getSize() / 6));
        this.shadowBounds = new RectF((float) (getX() - getSize() / 6), (float) (getY() - getSize() / 2), (float) (getX() + getSize() / 6), (float) (getY() + getSize() / 2));
        float radius = ((float) getSize()) / 2.0f;
        // A new path per update, so draw shows only the latest position.
        this.path = new Path();
        this.path.addRoundRect(this.bounds, radius, radius, Path.Direction.CW);
        this.path.addRoundRect(this.shadowBounds, radius, radius, Path.Direction.CW);
        // Damping is 0.93 here against 0.94 in CircleStar; with int-cast steps the particle stops
        // once a velocity component is under one pixel.
        this.dx *= 0.93d;
        this.dy *= 0.93d;
        // Spin shrinks by 0.98 per update (5, 4.9, 4.802, ...), so total rotation approaches 5 /
        // 0.02 = 250 degrees.
        this.rotation += this.spin;
        this.spin *= 0.98d;
        setAlpha(getAlpha() + (getSpeed() * getDirection() * 1.1d));
        this.fadeTimer -= (float) getSpeed();
        if (getAlpha() < 0.0d) {
            this.listener.onStarComplete();
        }
    }

    public double getAlpha() {
        return this.alpha;
    }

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
