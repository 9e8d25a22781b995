/*
 * Serves Picasso requests that name an Android resource, either by a non-zero resourceId or by an
 * android.resource URI. It decodes the resource into a bitmap reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

// Getting images from resources.
class y_2 extends RequestHandler {
  private final Context context;

  y_2(Context context) {
    this.context = context;
  }

  @Override
  public boolean canHandleRequest(Request data) {
    if (data.resourceId != 0) {
      return true;
    }
    return "android.resource".equals(data.uri.getScheme());
  }

  @Override
  public Result load(Request data, int networkPolicy) throws IOException {
    // Utils resolves the Resources and the id from the request, so one path handles both ways of
    // naming the resource.
    Resources res = Utils.getResources(context, data);
    int id = Utils.getResourceId(res, data);
    return new Result(decodeResource(res, id, data), Picasso.LoadedFrom.DISK);
  }

  // Decodes the bounds first when the request needs an in-sample size, then decodes the bitmap.
  private static Bitmap decodeResource(Resources resources, int id, Request data) {
    final BitmapFactory.Options options = RequestHandler.createBitmapOptions(data);
    if (RequestHandler.requiresInSampleSize(options)) {
      // Its return value is ignored; the call is made only for what it writes into options before
      // the sample size is computed.
      BitmapFactory.decodeResource(resources, id, options);
      RequestHandler.calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
    }
    return BitmapFactory.decodeResource(resources, id, options);
  }
}
