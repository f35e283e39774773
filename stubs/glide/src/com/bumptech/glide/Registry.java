// Stand-in for Glide's Registry (see Glide.java): model loader factories by model and data class.
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.ArrayList;
import java.util.List;

public class Registry {
    private static final class Entry {
        final Class<?> modelClass;
        final Class<?> dataClass;
        final ModelLoaderFactory<?, ?> factory;

        Entry(Class<?> modelClass, Class<?> dataClass, ModelLoaderFactory<?, ?> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final MultiModelLoaderFactory multiFactory = new MultiModelLoaderFactory();

    public <Model, Data> Registry append(Class<Model> modelClass, Class<Data> dataClass,
                                         ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        entries.add(new Entry(modelClass, dataClass, factory));
        return this;
    }

    /** Drops the factories registered for the model and data class, then appends this one. */
    public <Model, Data> Registry replace(Class<Model> modelClass, Class<Data> dataClass,
                                          ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.modelClass == modelClass && entry.dataClass == dataClass) {
                entries.get(i).factory.teardown();
                entries.remove(i);
            }
        }
        return append(modelClass, dataClass, factory);
    }

    /** The first loader whose model class fits the model and that handles it, or null. */
    @SuppressWarnings("unchecked")
    <Model> ModelLoader<Model, ?> loaderFor(Model model) {
        for (Entry entry : entries) {
            if (entry.modelClass.isInstance(model)) {
                ModelLoader<Model, ?> loader = (ModelLoader<Model, ?>) entry.factory.build(multiFactory);
                if (loader.handles(model)) {
                    return loader;
                }
            }
        }
        return null;
    }
}
