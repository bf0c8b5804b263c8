// Stand-in for SuperLike's BitmapProvider (com.sum.slike, not served): the bitmaps that fly out of a tap.
package com.sum.slike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Random;

public class BitmapProvider {

    public interface Provider {
        Bitmap getRandomBitmap();
    }

    public static class Builder {
        private final Context context;
        private int[] drawableArray = new int[0];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDrawableArray(int[] drawableArray) {
            this.drawableArray = drawableArray;
            return this;
        }

        public Provider build() {
            final Bitmap[] bitmaps = new Bitmap[drawableArray.length];
            for (int i = 0; i < bitmaps.length; i++) {
                Drawable drawable = ContextCompat.getDrawable(context, drawableArray[i]);
                int w = Math.max(drawable.getIntrinsicWidth(), 1);
                int h = Math.max(drawable.getIntrinsicHeight(), 1);
                bitmaps[i] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmaps[i]));
            }
            final Random random = new Random();
            return () -> bitmaps[random.nextInt(bitmaps.length)];
        }
    }
}
