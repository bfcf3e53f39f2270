/*
 * Loads images into an ImageView through Glide 3 from a URL, a byte array or a resource id.
 * Optional extras are placeholder and error drawables, memory plus full disk caching, an entry
 * animation with a request listener, and first-frame display of a GIF. The circular and rounded
 * variants chain Glide's CenterCrop with one of two private BitmapTransformations. The crop to the
 * target size therefore runs first, and the shape is painted onto the cropped bitmap. Each
 * transformation takes its output bitmap from Glide's pool when one is free and paints the source
 * through a clamped BitmapShader. Its getId gives the key Glide uses to cache the transformed
 * result.
 */
package com.aldemex.fxj.fxjlibrary.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide 3 图片加载
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageView(Context context, byte[] bytes, ImageView imageView) {
        Glide.with(context).load(bytes).into(imageView);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载中显示placeholderRes，失败显示errorRes
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /**
     * 内存与磁盘（原图和结果）都缓存
     */
    public static void loadImageViewDoubleCaching(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        // skipMemoryCache(false) keeps the memory cache on. DiskCacheStrategy.ALL stores both the
        // downloaded source and the transformed result, so later loads at another size can reuse
        // the source instead of fetching it again.
        Glide.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadImageViewcircularImg(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        // Order matters here: CenterCrop first fills the target size, then CircleTransform cuts
        // the central square of that crop into a circle.
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes)
                .transform(new CenterCrop(context), new CircleTransform(context)).into(imageView);
    }

    /**
     * 圆角图片，radius为圆角半径（px）
     */
    public static void loadImageViewRoundImg(Context context, String url, ImageView imageView, int placeholderRes, int errorRes, int radius) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes)
                .transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * 圆角图片，带显示动画和加载监听
     */
    public static void loadImageViewRoundImgAndAnim(Context context, String url, ImageView imageView, int placeholderRes, int errorRes,
                                                    int radius, int animRes, RequestListener<String, GlideDrawable> listener) {
        // Same chain as loadImageViewRoundImg, plus the animation resource played when the image
        // appears and a listener told of success or failure.
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes)
                .transform(new CenterCrop(context), new RoundTransform(context, radius))
                .animate(animRes).listener(listener).into(imageView);
    }

    /**
     * 以静态图（第一帧）显示gif资源
     */
    public static void loadImageViewStaticGif(Context context, int resId, ImageView imageView) {
        // asBitmap decodes only a single Bitmap, so an animated GIF resource is shown as its first
        // frame and does not play.
        Glide.with(context).load(resId).asBitmap().into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the largest centred square. For example, a 300x200 bitmap gives size 200, x =
            // 50 and y = 0, so the middle 200x200 square is kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // The pool returns null when it holds no bitmap of this size and config; a new
            // ARGB_8888 bitmap is then created. ARGB_8888 keeps the alpha channel, so the corners
            // outside the circle can stay transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP repeats the edge pixels outside the bitmap, but the circle lies entirely
            // inside the square, so only the square's own pixels are painted.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Centre and radius are both half the side, so the circle touches all four edges. A
            // 200 px square gives a circle centred at (100, 100) with radius 100.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The transformation has no parameters, so one constant key serves every circular
            // load.
            return "com.aldemex.fxj.fxjlibrary.util.glide.CircleTransform";
        }
    }

    /**
     * Keeps the bitmap at its own size, which after CenterCrop is the target size, and only rounds
     * the corners.
     */
    private static class RoundTransform extends BitmapTransformation {

        private final float radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The same radius is used on both axes. With radius 10, each corner of the rectangle
            // becomes a 10 px quarter circle and the area outside it stays transparent.
            canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the key so that loads with different radii are cached apart.
            // Because the field is a float, radius 10 gives a key ending in "RoundTransform10.0".
            return "com.aldemex.fxj.fxjlibrary.util.glide.RoundTransform" + radius;
        }
    }
}
