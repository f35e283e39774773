/*
 * RequestOptions subclass whose overrides each call the superclass method and cast the result to
 * AppGlideRequestOptions, so option calls can be chained without losing this type. It adds no
 * state of its own and cannot be subclassed. AppGlideRequestManager uses it as the type of its
 * default options and wraps any other RequestOptions in a new instance through apply.
 */
package com.ixlarix.android.baseapp.core.ui.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import unnamed.ImageScaleType;
import unnamed.Option;
import unnamed.ParseInput;
import unnamed.OptionsBase;
import unnamed.RequestOptions;
import unnamed.ImageTransformation;

/**
 * Request options whose chained calls return this type.
 */
public final class AppGlideRequestOptions extends RequestOptions {

  @Override
  public AppGlideRequestOptions apply(OptionsBase<?> o) {
    // Copies the settings of the given options onto this one; AppGlideRequestManager relies on
    // this to turn plain RequestOptions into this type.
    return (AppGlideRequestOptions) super.apply(o);
  }

  @Override
  public AppGlideRequestOptions b() {
    return (AppGlideRequestOptions) super.b();
  }

  @Override
  public AppGlideRequestOptions clone() {
    // Java's object copy keeps the runtime class, so super.clone() yields an
    // AppGlideRequestOptions and the cast holds.
    return (AppGlideRequestOptions) super.clone();
  }

  @Override
  public AppGlideRequestOptions decode(Class<?> clazz) {
    return (AppGlideRequestOptions) super.decode(clazz);
  }

  @Override
  public AppGlideRequestOptions i(ImageScaleType ImageScaleType) {
    return (AppGlideRequestOptions) super.i(ImageScaleType);
  }

  @Override
  public AppGlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (AppGlideRequestOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public AppGlideRequestOptions format(DecodeFormat decodeFormat) {
    // Sets the decode format Glide uses for bitmaps; this type adds no handling of its own.
    return (AppGlideRequestOptions) super.format(decodeFormat);
  }

  @Override
  public AppGlideRequestOptions Y() {
    return (AppGlideRequestOptions) super.Y();
  }

  @Override
  public AppGlideRequestOptions Z() {
    return (AppGlideRequestOptions) super.Z();
  }

  @Override
  public AppGlideRequestOptions a0() {
    return (AppGlideRequestOptions) super.a0();
  }

  @Override
  public AppGlideRequestOptions b0() {
    return (AppGlideRequestOptions) super.b0();
  }

  @Override
  public AppGlideRequestOptions override(int i, int i1) {
    // Passes the target width and height through unchanged.
    return (AppGlideRequestOptions) super.override(i, i1);
  }

  @Override
  public AppGlideRequestOptions f0(int i) {
    return (AppGlideRequestOptions) super.f0(i);
  }

  @Override
  public AppGlideRequestOptions priority(Priority priority) {
    // Sets the load priority; only the return type differs from the superclass.
    return (AppGlideRequestOptions) super.priority(priority);
  }

  @Override
  public <Y> AppGlideRequestOptions set(Option<Y> option, Y y) {
    return (AppGlideRequestOptions) super.set(option, y);
  }

  @Override
  public AppGlideRequestOptions p0(ParseInput parseInput) {
    return (AppGlideRequestOptions) super.p0(parseInput);
  }

  @Override
  public AppGlideRequestOptions sizeMultiplier(float f) {
    return (AppGlideRequestOptions) super.sizeMultiplier(f);
  }

  @Override
  public AppGlideRequestOptions r0(boolean b) {
    return (AppGlideRequestOptions) super.r0(b);
  }

  @Override
  public AppGlideRequestOptions s0(ImageTransformation<Bitmap> ImageTransformation) {
    return (AppGlideRequestOptions) super.s0(ImageTransformation);
  }

  @Override
  public AppGlideRequestOptions w0(boolean b) {
    return (AppGlideRequestOptions) super.w0(b);
  }
}
