/*
 * Glide request manager that creates each request builder as an AppGlideRequestBuilder and keeps
 * its default options as AppGlideRequestOptions. as() is where the builders are created. Glide's
 * asBitmap, asDrawable and load build through as(), which is what makes the casts in the other
 * methods hold.
 */
package com.ixlarix.android.baseapp.core.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import unnamed.TreeNode;
import unnamed.RequestOptions;
import unnamed.LifecycleHook;

/**
 * Request manager that hands out {@link AppGlideRequestBuilder} instances and keeps
 * {@link AppGlideRequestOptions} as its default options.
 */
public class AppGlideRequestManager extends RequestManager {

  public AppGlideRequestManager(Glide glide, LifecycleHook lifecycle,
                                TreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> AppGlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
    return new AppGlideRequestBuilder<>(glide, this, resourceType, context);
  }

  @Override
  public AppGlideRequestBuilder<Bitmap> asBitmap() {
    return (AppGlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public AppGlideRequestBuilder<Drawable> asDrawable() {
    return (AppGlideRequestBuilder<Drawable>) super.asDrawable();
  }

  public AppGlideRequestBuilder<Drawable> loadObject(Object o) {
    return (AppGlideRequestBuilder<Drawable>)super.load(o);
  }

  public AppGlideRequestBuilder<Drawable> loadString(String string) {
    return (AppGlideRequestBuilder<Drawable>)super.load(string);
  }

  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    // Options already of the app type are stored as is. Any other options are copied onto a fresh
    // AppGlideRequestOptions through apply, so options set through this method keep the app type.
    if (toSet instanceof AppGlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new AppGlideRequestOptions().apply(toSet));
    }
  }

}
