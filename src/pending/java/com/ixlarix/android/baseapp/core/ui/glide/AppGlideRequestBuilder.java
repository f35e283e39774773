/*
 * Subclasses Glide's RequestBuilder so that the chained configuration calls declared here return
 * AppGlideRequestBuilder instead of the base type. Each override forwards its arguments unchanged
 * to the superclass method and casts the result. The cast holds as long as the superclass returns
 * this builder or a copy of it. The class adds no state, and in the shown code instances are
 * created by AppGlideRequestManager.as.
 */
package com.ixlarix.android.baseapp.core.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import unnamed.ImageScaleType;
import unnamed.Option;
import unnamed.ParseInput;
import unnamed.TransitionOptions;
import unnamed.OptionsBase;
import unnamed.ImageTransformation;

/**
 * Request builder whose chained calls return this type.
 */
public class AppGlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * Package-private, so code outside this package gets builders from the request manager; the
   * arguments go to RequestBuilder as given.
   */
  AppGlideRequestBuilder(Glide glide, RequestManager requestManager,
                         Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> transition(
      TransitionOptions<TranscodeType> transitionOptions) {
    // Sets the transition used when the loaded resource is shown; the override only narrows the
    // return type.
    return (AppGlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> apply(OptionsBase<?> o) {
    // Merges the given options into this builder's options; the cast keeps the chain typed as
    // AppGlideRequestBuilder.
    return (AppGlideRequestBuilder<TranscodeType>) super.apply(o);
  }

  public AppGlideRequestBuilder<TranscodeType> cloneBuilder() {
    // Exposes the superclass's e() under a public name with this builder's return type.
    return (AppGlideRequestBuilder<TranscodeType>) super.e();
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> clone() {
    // Java's object copy keeps the runtime class, so the copy from super.clone() is an
    // AppGlideRequestBuilder and the cast holds.
    return (AppGlideRequestBuilder<TranscodeType>)super.clone();
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (AppGlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> i(ImageScaleType ImageScaleType) {
    return (AppGlideRequestBuilder<TranscodeType>)super.i(ImageScaleType);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
    return (AppGlideRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> load(Object object) {
    // Sets the model to load from; a String argument picks the String overload below at compile
    // time, which goes to the superclass's String version.
    return (AppGlideRequestBuilder<TranscodeType>) super.load(object);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> load(String s) {
    return (AppGlideRequestBuilder<TranscodeType>) super.load(s);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> Z() {
    return (AppGlideRequestBuilder<TranscodeType>)super.Z();
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> a0() {
    return (AppGlideRequestBuilder<TranscodeType>)super.a0();
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> b0() {
    return (AppGlideRequestBuilder<TranscodeType>)super.b0();
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> override(int i, int i1) {
    // Forwards the target width and height unchanged, so any checks on their values happen in the
    // superclass.
    return (AppGlideRequestBuilder<TranscodeType>)super.override(i, i1);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> f0(int i) {
    return (AppGlideRequestBuilder<TranscodeType>)super.f0(i);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (AppGlideRequestBuilder<TranscodeType>)super.priority(priority);
  }

  @Override
  public <Y> AppGlideRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
    return (AppGlideRequestBuilder<TranscodeType>)super.set(option, y);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> p0(ParseInput parseInput) {
    return (AppGlideRequestBuilder<TranscodeType>)super.p0(parseInput);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> sizeMultiplier(float v) {
    return (AppGlideRequestBuilder<TranscodeType>)super.sizeMultiplier(v);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> r0(boolean b) {
    return (AppGlideRequestBuilder<TranscodeType>)super.r0(b);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> s0(
      ImageTransformation<Bitmap> ImageTransformation) {
    return (AppGlideRequestBuilder<TranscodeType>)super.s0(ImageTransformation);
  }

  @Override
  public AppGlideRequestBuilder<TranscodeType> w0(boolean b) {
    return (AppGlideRequestBuilder<TranscodeType>) super.w0(b);
  }
}
