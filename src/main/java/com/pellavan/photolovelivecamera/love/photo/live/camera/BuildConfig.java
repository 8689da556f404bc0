package com.pellavan.photolovelivecamera.love.photo.live.camera;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
