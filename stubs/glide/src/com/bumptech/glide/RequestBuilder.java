// Stand-in for Glide's RequestBuilder (see Glide.java): finds the registry's loader for the model
// (a String is fetched as a GlideUrl), loads its data off the main thread, decodes a stream to a
// bitmap and sets the result on the ImageView on the main thread. Bitmaps are kept in a small
// memory cache by the loader's source key unless the request skips it; there is no disk cache.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DataFetcher;

public class RequestBuilder<TranscodeType> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<Key, Bitmap> MEMORY_CACHE = new LruCache<>(32);
    private static final Map<ImageView, Object> TARGETS = new WeakHashMap<>();

    protected final Glide glide;
    protected final Context context;
    protected final Class<TranscodeType> transcodeClass;
    private Object model;
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private DownsampleStrategy downsampleStrategy = DownsampleStrategy.DEFAULT;
    private int placeholderId;
    private Transformation<Bitmap> transformation;
    private boolean centerCrop;

    protected RequestBuilder(Glide glide, Context context, Class<TranscodeType> transcodeClass) {
        this.glide = glide;
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public RequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        this.downsampleStrategy = strategy;
        return this;
    }

    /** Shown from into() until the image arrives, and kept when there is none. */
    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    /** Applied to the decoded bitmap, at the view's size, before it is cached and shown. */
    public RequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    /** The image fills the view, cropped to its centre (the facility header's photo). */
    public RequestBuilder<TranscodeType> centerCrop() {
        this.centerCrop = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public ImageView into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final Object request = new Object();
        synchronized (TARGETS) {
            TARGETS.put(view, request);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        Object source = model instanceof String ? new GlideUrl((String) model) : model;
        ModelLoader<Object, ?> loader = source == null ? null : glide.getRegistry().loaderFor(source);
        if (loader == null) {
            if (placeholderId == 0) {
                view.setImageDrawable(null);
            }
            return view;
        }
        int width = view.getWidth() > 0 ? view.getWidth() : (view.getLayoutParams() != null ? view.getLayoutParams().width : 0);
        int height = view.getHeight() > 0 ? view.getHeight() : (view.getLayoutParams() != null ? view.getLayoutParams().height : 0);
        final ModelLoader.LoadData<?> loadData = loader.buildLoadData(source, width, height, new Options());
        if (loadData == null) {
            view.setImageDrawable(null);
            return view;
        }
        // A transformed bitmap is not cached: the cache keys by source alone.
        Bitmap cached = skipMemoryCache || transformation != null ? null : MEMORY_CACHE.get(loadData.sourceKey);
        if (cached != null) {
            view.setImageBitmap(cached);
            return view;
        }
        EXECUTOR.execute(() -> ((DataFetcher<Object>) loadData.fetcher).loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object data) {
                Object decoded = data instanceof InputStream ? BitmapFactory.decodeStream((InputStream) data) : data;
                Object image = decoded instanceof Bitmap && transformation != null
                        ? transformation.transform((Bitmap) decoded, width, height) : decoded;
                loadData.fetcher.cleanup();
                if (image instanceof Bitmap && !skipMemoryCache && transformation == null) {
                    MEMORY_CACHE.put(loadData.sourceKey, (Bitmap) image);
                }
                MAIN.post(() -> deliver(view, request, image, placeholderId));
            }

            @Override
            public void onLoadFailed(Exception e) {
                Log.w("Glide", "Load failed for " + model, e);
                loadData.fetcher.cleanup();
                MAIN.post(() -> deliver(view, request, null, placeholderId));
            }
        }));
        return view;
    }

    private static void deliver(ImageView view, Object request, Object image, int placeholderId) {
        synchronized (TARGETS) {
            // A later into() on the same view wins over this one.
            if (TARGETS.get(view) != request) {
                return;
            }
            TARGETS.remove(view);
        }
        if (image instanceof Bitmap) {
            view.setImageBitmap((Bitmap) image);
        } else if (image instanceof Drawable) {
            view.setImageDrawable((Drawable) image);
        } else if (placeholderId == 0) {
            // a failed load keeps the placeholder that into() set
            view.setImageDrawable(null);
        }
    }
}
