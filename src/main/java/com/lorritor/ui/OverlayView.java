/*
 * Custom view laid over the camera preview: it dims the preview outside a rounded guide rectangle,
 * tints the inside with a faint gradient, outlines the guide in white and paints each side
 * reported by the latest Edges in green, corners included. setCameraPreviewRect must be called
 * before setGuideAndRotation, because the gradient and the cut-out path are built only when the
 * preview rect is already set; onDraw draws nothing until both rectangles exist. setDetectionInfo
 * stores edges and redraws, and setCheck asks for the darker dim on the next drawn frame with
 * edges.
 */
package com.lorritor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.hotvision.utility.Edges;

/**
 * Draws the card guide frame and highlights the detected card edges.
 */
public class OverlayView extends View {

    private static final float CORNER_RADIUS_SIZE = 1f / 15f;
    private static final int GUIDE_STROKE_WIDTH = 4;
    private static final int BUTTON_TOUCH_TOLERANCE = 20;
    private static final GradientDrawable.Orientation[] GRADIENT_ORIENTATIONS = {GradientDrawable
            .Orientation.TOP_BOTTOM, GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.RIGHT_LEFT};


    private final Paint mGuidePaint;

    /**
     * One-shot flag: onDraw uses the darker dim once while edges exist, then clears it.
     */
    private boolean isCheck;

    // background paint for out of frame (when locked)
    private final Paint mLockedBackgroundPaint;
    // background paint for out of frame when not locked
    private final Paint mBackgroundPaint;
    private Bitmap mBitmap;

    private GradientDrawable mGradientDrawable;
    private Path mLockedBackgroundPath;
    private RectF mRectF;
    private Rect mCameraPreviewRect;
    private Rect mGuide;
    private int mRotation;
    /**
     * Latest non-null detection; kept until replaced, so the green sides stay between updates.
     */
    private Edges mEdges;
    private float mScale = 1;
    private int guideColor;
    private Rect mLogoRect;
    private Rect mTorchRect;
    private int mRotationFlip = 1;
    private float mRadius;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Density relative to 1.5, e.g. density 3.0 gives 2, so 60 becomes 120 px.
        mScale = getResources().getDisplayMetrics().density / 1.5f;

        mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mLockedBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLockedBackgroundPaint.clearShadowLayer();
        mLockedBackgroundPaint.setStyle(Paint.Style.FILL);
        // Alpha 0xBB is 187 of 255, about 73% black; the unlocked paint below uses 0x66, about
        // 40%.
        mLockedBackgroundPaint.setColor(0xBB000000);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.clearShadowLayer();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(0x66000000);
        // 20 dp in pixels, e.g. 60 px at density 3; the same radius shapes the guide, the
        // gradient, the cut-out and every corner arc.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
                .getDisplayMetrics());
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setGuideColor(int color) {
        this.guideColor = color;
    }

    public void setDetectionInfo(Edges edges) {
        // A null result is ignored, so the previous edges stay drawn.
        if (edges != null) {
            mEdges = edges;
            invalidate();
        }
    }

    /**
     * Defines the actual on-screen area where the camera preview will be
     displayed,
     * in display coordinates.
     */
    public void setCameraPreviewRect(Rect cameraPreviewRect) {
        mCameraPreviewRect = cameraPreviewRect;
    }

    public void setGuideAndRotation(Rect guide, int rotation) {
        mRotation = rotation;
        mGuide = guide;
        // Kept as a RectF for onDraw's white outline.
        mRectF = new RectF(mGuide.left, mGuide.top, mGuide.right, mGuide.bottom);

        invalidate();

        Point buttonSize;
        if (mRotation % 180 != 0) {
            buttonSize = new Point((int) (40 * mScale), (int) (60 * mScale));
            mRotationFlip = -1;
        } else {
            buttonSize = new Point((int) (60 * mScale), (int) (40 * mScale));
            mRotationFlip = 1;
        }

        if (mCameraPreviewRect != null) {
            // The index is rotation/90 mod 4, e.g. 270 gives 3 and RIGHT_LEFT, 450 wraps to 1;
            // rotation must be a non-negative multiple of 90 to land on the intended entry.
            GradientDrawable.Orientation orientation = GRADIENT_ORIENTATIONS[mRotation / 90 % 4];
            mGradientDrawable = new GradientDrawable(orientation, new int[]{
                    Color.WHITE, Color.BLACK});
            mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            mGradientDrawable.setBounds(mGuide);

            mGradientDrawable.setCornerRadius(mRadius);
            // Alpha 50 of 255, about 20% opacity, keeps the white-to-black gradient faint.
            mGradientDrawable.setAlpha(50);

            // preview area with the guide cut out
            mLockedBackgroundPath = new Path();
            mLockedBackgroundPath
                    .addRoundRect(new RectF(mCameraPreviewRect), mRadius, mRadius, Path
                            .Direction.CW);
            // Winding the guide counter-clockwise against the clockwise outer rectangle makes it a
            // hole under the default non-zero fill rule, so only the surround is dimmed.
            mLockedBackgroundPath
                    .addRoundRect(new RectF(mGuide), mRadius, mRadius, Path
                            .Direction.CCW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the guide and preview rectangles are both known.
        if (mGuide == null || mCameraPreviewRect == null) {
            return;
        }
        canvas.save();

        mGradientDrawable.draw(canvas);

        // The darker paint is used for a single frame after setCheck(true) with edges present;
        // clearing isCheck sends later redraws back to the lighter dim.
        if (mEdges != null && isCheck) {
            canvas.drawPath(mLockedBackgroundPath, mLockedBackgroundPaint);
            isCheck = false;
        } else {
            canvas.drawPath(mLockedBackgroundPath, mBackgroundPaint);
        }

        guideColor = Color.WHITE;
        mGuidePaint.clearShadowLayer();
        mGuidePaint.setStrokeWidth(GUIDE_STROKE_WIDTH);
        mGuidePaint.setColor(guideColor);
        mGuidePaint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(mRectF, mRadius, mRadius, mGuidePaint);

        mGuidePaint.clearShadowLayer();
        mGuidePaint.setColor(Color.parseColor("#24b482"));
        // Android arc angles run clockwise from three o'clock, so each corner's quarter arc is
        // split between its two sides: top takes 225-270 and 270-315, bottom 90-135 and 45-90,
        // left 180-225 and 135-180, right 315-360 and 0-45.
        if (mEdges != null) {
            if (mEdges.top) {
                // The straight part stops mRadius short of each end, where the corner arcs take
                // over.
                canvas.drawLine(mGuide.left + mRadius, mGuide.top, mGuide.right - mRadius, mGuide
                        .top, mGuidePaint);
                // The arc's box is the 2*mRadius square in the corner, matching the round-rect
                // corner so the green lies over the white outline.
                canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int) mRadius * 2,
                        mGuide.top + (int) mRadius * 2), 225, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.top, mGuide.right,
                        mGuide.top + (int) mRadius * 2), 270, 45, false, mGuidePaint);

            }
            if (mEdges.bottom) {
                canvas.drawLine(mGuide.left + mRadius, mGuide.bottom, mGuide.right - mRadius,
                        mGuide.bottom, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int) mRadius * 2, mGuide
                                .left + (int) mRadius * 2, mGuide.bottom), 90, 45, false,
                        mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.bottom - (int)
                        mRadius * 2, mGuide.right, mGuide.bottom), 45, 45, false, mGuidePaint);

            }
            if (mEdges.left) {
                canvas.drawLine(mGuide.left, mGuide.top + mRadius, mGuide.left, mGuide.bottom -
                        mRadius, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int) mRadius * 2,
                        mGuide.top + (int) mRadius * 2), 180, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int) mRadius * 2, mGuide
                                .left + (int) mRadius * 2, mGuide.bottom), 135, 45, false,
                        mGuidePaint);
            }
            if (mEdges.right) {
                canvas.drawLine(mGuide.right, mGuide.top + mRadius, mGuide.right, mGuide.bottom -
                        mRadius, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.top,
                        mGuide.right, mGuide.top + (int) mRadius * 2), 315, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.bottom - (int)
                        mRadius * 2, mGuide.right, mGuide.bottom), 0, 45, false, mGuidePaint);
            }
        }
        canvas.restore();
    }

    /**
     * Builds a float rectangle from int bounds for drawArc.
     */
    private RectF getRectF(int left, int top, int right, int bottom) {
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = right;
        rectF.bottom = bottom;
        return rectF;
    }
}
