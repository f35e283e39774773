// Stand-in for the image loader Glide, which no registry serves: one Glide per process, built from
// the app's generated module (GeneratedAppGlideModuleImpl, found by name as the real library does),
// whose loaders turn models into images for RequestBuilder.into.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.module.AppGlideModule;

public class Glide {
    private static volatile Glide glide;

    private final Context context;
    private final Registry registry = new Registry();
    final GlideBuilder builder;

    private Glide(Context context, GlideBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext();
                    AppGlideModule module = generatedModule();
                    GlideBuilder builder = new GlideBuilder();
                    if (module != null) {
                        module.applyOptions(app, builder);
                    }
                    Glide created = new Glide(app, builder);
                    if (module != null) {
                        module.registerComponents(app, created, created.registry);
                    }
                    glide = created;
                }
            }
        }
        return glide;
    }

    private static AppGlideModule generatedModule() {
        try {
            return (AppGlideModule) Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl")
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build the app's Glide module", e);
        }
    }

    /**
     * Each call builds a new RequestManager with no lifecycle tracking. Real Glide returns one
     * bound to the activity or application lifecycle, whose requests pause and clear with it.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    public Registry getRegistry() {
        return registry;
    }

    public Context getContext() {
        return context;
    }
}
