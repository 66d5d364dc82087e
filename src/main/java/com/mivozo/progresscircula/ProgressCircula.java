/*
 * Circular progress view that draws an arc and an optional percent label. It animates by posting
 * another invalidate from each onDraw while invalidating is true. In determinate mode, the shown
 * value steps one percent per frame toward progress while the start angle rotates, and redraws
 * stop once it reaches 100. In indeterminate mode, the sweep grows and shrinks by stepSize*speed
 * degrees per frame. The XML constructor applies styled attributes through the setters, so their
 * side effects on mode, label and redraw apply.
 */
package com.mivozo.progresscircula;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressCircula extends View {

    /**
     * Target percentage; in determinate mode animatedProgress is the drawn value and moves one
     * step per frame toward it.
     */
    public int progress;
    public int animatedProgress;
    public boolean indeterminate;
    public boolean showProgress;
    public int rimColor;
    public float rimWidth;
    public int textColor;
    public float speed;
    /**
     * Degrees added per determinate frame (3*speed), reset to 0 at 360.
     */
    public float rotation;

    public float startAngle;
    public float sweepAngle;
    /**
     * While true, each onDraw schedules another frame, keeping the animation running.
     */
    public boolean invalidating;


    public final Paint rimPaint;
    public final RectF arcBounds = new RectF();
    public final Paint textPaint;
    public final Rect textBounds = new Rect();

    /**
     * Indeterminate direction: true while the sweep grows, false while it shrinks.
     */
    public boolean forward;
    public int stepSize;

    {
        invalidating = true;

        indeterminate = true;
        showProgress = true;
        textColor = 0xFF000000;
        rimColor = 0xFFFF0000;
        rimWidth = DimensionUtils.dpToPx(15);
        speed = 4f;

        rimPaint = new Paint();
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtils.dpToPx(16));


        forward = true;
        stepSize = 4;
    }


    public ProgressCircula(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        // Attribute defaults are the current field values, so missing attributes keep them.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProgressCircula,
                0, 0);

        try {
            // setProgress runs first and sets indeterminate to false. A missing indeterminate
            // attribute therefore reads false, and the view ends up determinate. Only an explicit
            // true switches mode and hides the label.
            setProgress(a.getInteger(R.styleable.ProgressCircula_progressCircula_progress, progress));
            setShowProgress(a.getBoolean(R.styleable.ProgressCircula_progressCircula_showProgress, showProgress));
            setIndeterminate(a.getBoolean(R.styleable.ProgressCircula_progressCircula_indeterminate, indeterminate));
            setRimColor(a.getInteger(R.styleable.ProgressCircula_progressCircula_rimColor, rimColor));
            setRimWidth(a.getDimension(R.styleable.ProgressCircula_progressCircula_rimWidth, rimWidth));
            setTextColor(a.getInteger(R.styleable.ProgressCircula_progressCircula_textColor, textColor));
            // Assigned directly, so no redraw is requested.
            speed = a.getFloat(R.styleable.ProgressCircula_progressCircula_speed, speed);
        } finally {
            a.recycle();
        }
    }


    public ProgressCircula(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Calling this constructor alone reads no attributes; only the initializer-block defaults
        // apply.
        super(context, attrs, defStyle);
    }


    public final void updateStartAngle() {
        if (!indeterminate) {
            // Determinate: the start angle follows rotation, which onDraw advances.
            startAngle = rotation % 360;
            if (rotation > 360) {
                rotation = 0;
            }
        } else {
            // With stepSize 4 and speed 4, the start moves 16° per frame while growing and 32°
            // while shrinking, so the tail catches up with the head.
            startAngle += (forward ? stepSize : stepSize * 2) * speed;
        }
        // Keeps the angle below 360 for positive speeds.
        startAngle %= 360;
    }

    public final void updateProgress() {
        if (!indeterminate) {
            if (animatedProgress < progress) {
                // One percent per frame, so moving from 0 to 50 takes 50 frames.
                animatedProgress++;
            } else if (animatedProgress > progress) {
                animatedProgress--;
            }

            // Ends the redraw loop once 100 is shown; setProgress below 100 restarts it.
            if (animatedProgress >= 100) {
                invalidating = false;
            }

            // For example, 25 gives a 90° sweep.
            sweepAngle = 360 * animatedProgress / 100f;
        } else {
            if (forward) {
                animatedProgress++;
                sweepAngle += stepSize * speed;
            } else {
                animatedProgress--;
                sweepAngle -= stepSize * speed;
            }

            // The direction flips at the bounds, so the sweep swings between about 0° and 360° and
            // may overshoot by up to one step.
            if (sweepAngle >= 360) {
                forward = false;
            } else if (sweepAngle <= 0) {
                forward = true;
            }
        }
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);

        if (!indeterminate)
            rotation += 3 * speed;

        // The radius is half the shorter side, minus bottom padding, minus half the stroke so the
        // rim stays inside. A 200x300 view with padding 10 and rim 40 gives 100-10-20=80.
        float min = getWidth() > getHeight() ? getHeight() / 2f : getWidth() / 2f;

        min -= getPaddingBottom();
        float arcRadius = min - rimWidth / 2;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);

        // The angles advance before drawing, so each frame shows the next state.
        updateStartAngle();
        updateProgress();

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, rimPaint);

        if (invalidating) {
            postInvalidate();
        }

        if (rotation >= 360) {
            rotation = 0;
        }

        if (showProgress) {
            String text = animatedProgress + "%";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting exactCenterY, which is negative for text drawn above the baseline,
            // centers the label vertically.
            canvas.drawText(text, centerX, centerY - textBounds.exactCenterY(), textPaint);
        }

    }

    public final int getTextColor() {
        return textColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public final boolean getIndeterminate() {
        return indeterminate;
    }

    public final void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        // Only switching on requests a redraw and hides the label; switching off leaves both
        // unchanged.
        if (indeterminate) {
            setShowProgress(false);
            invalidating = true;
            postInvalidate();
        }
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        // Any progress value forces determinate mode; at 100 or more no redraw is requested here.
        setIndeterminate(false);
        if (progress < 100) {
            invalidating = true;
            postInvalidate();
        }
    }

    public final int getRimColor() {
        return rimColor;
    }

    public final void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        rimPaint.setColor(rimColor);
    }

    public final float getRimWidth() {
        return rimWidth;
    }

    public final void setRimWidth(float rimWidth) {
        this.rimWidth = rimWidth;
        rimPaint.setStrokeWidth(rimWidth);
    }

    public final boolean getShowProgress() {
        return showProgress;
    }

    public final void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        postInvalidate();
    }

    public final float getSpeed() {
        return speed;
    }

    public final void setSpeed(float speed) {
        // Takes effect on the next frame; no redraw is requested.
        this.speed = speed;
    }
}
