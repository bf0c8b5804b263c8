// Stand-in for SuperLike's SuperLikeLayout (com.sum.slike, not served): each launch sends the provider's bitmaps flying upward from the tap point, fading out.
package com.sum.slike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SuperLikeLayout extends View {
    private static final int COUNT = 6;
    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private BitmapProvider.Provider provider;

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProvider(BitmapProvider.Provider provider) {
        this.provider = provider;
    }

    public void launch(int x, int y) {
        if (provider == null) {
            return;
        }
        float distance = getResources().getDisplayMetrics().density * 120;
        for (int i = 0; i < COUNT; i++) {
            // 向上方 20°~160° 之间散开
            double angle = Math.toRadians(20 + random.nextInt(141));
            final Particle particle = new Particle(provider.getRandomBitmap(), x, y,
                    (float) (Math.cos(angle) * distance), (float) (-Math.sin(angle) * distance));
            particles.add(particle);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
            animator.addUpdateListener(a -> {
                particle.progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    particles.remove(particle);
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle p : particles) {
            paint.setAlpha((int) (255 * (1 - p.progress)));
            float left = p.x + p.dx * p.progress - p.bitmap.getWidth() / 2f;
            float top = p.y + p.dy * p.progress - p.bitmap.getHeight() / 2f;
            canvas.drawBitmap(p.bitmap, left, top, paint);
        }
    }

    private static class Particle {
        final Bitmap bitmap;
        final float x, y, dx, dy;
        float progress;

        Particle(Bitmap bitmap, float x, float y, float dx, float dy) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
        }
    }
}
