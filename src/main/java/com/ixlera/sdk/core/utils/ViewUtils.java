/*
 * Static view helpers: adding an alpha prefix to a colour string, converting between dp and px
 * using the display density, and loading images with Picasso into an ImageView or as a Bitmap, or
 * with Fresco into a DraweeView whose progress bar hides once the image is set. The loaders do
 * nothing when their view or URL is null.
 */
package com.ixlera.sdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.DraweeView;
import com.squareup.picasso.Picasso;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.net.model.inject.model.Image;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.controller.BaseControllerListener;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;

public class ViewUtils
{
    /**
     * Puts two hex alpha digits after each '#'. With alpha 0.5, round(127.5) = 128 gives "80", so
     * "#FF0000" becomes "#80FF0000"; with 0.02, round(5.1) = 5 gives "5", padded to "05". Alpha
     * should be within 0..1, since 1.5 gives "17f", three digits. A colour with no '#' comes back
     * unchanged.
     */
    public static String addAlpha( String color, float alpha )
    {
        String alpha2 = Long.toHexString( Math.round( 255 * alpha ) );
        alpha2 = alpha2.length() == 1 ? "0" + alpha2 : alpha2;

        return color.replace( "#", "#" + alpha2);
    }

    public static float dp2px( float dipValue, Context context )
    {
        // 160 dpi is Android's baseline density, so at 320 dpi the scale is 2 and 10 dp gives 20
        // px.
        final float scale  = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return ( dipValue * scale );
    }

    public static Bitmap getBitmap( Context context, String url ) throws IOException
    {
        if( context != null && url != null )
        {
            // Picasso's get() loads synchronously, so this must run off the main thread. context
            // is only checked for null.
            return Picasso.get().load( url ).get();
        }
        return null;
    }

    public static void loadImage(ImageView imageView, String imageUrl)
    {
        if( imageView != null && imageUrl !=null )
        {
            Picasso.get().load( imageUrl ).into( imageView );
        }
    }

    public static float px2dp( float pxValue, Context context )
    {
        final float scale  = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return ( pxValue / scale );
    }

    public static void loadImage( ImageView imageView, Image image )
    {
        if( imageView != null && image != null )
        {
            Picasso.get().load( image.getUrl() ).placeholder( R.drawable.ixlera_placeholder ).into( imageView );
        }
    }

    /**
     * progressBar is not null-checked and is hidden only when the final image is set; on failure
     * the warning is logged and the bar stays visible.
     */
    public static void loadImage( String imageUrl, DraweeView draweeView, final ProgressBar progressBar )
    {
        if(imageUrl != null && draweeView != null)
        {
            BaseControllerListener<ImageInfo> controllerListener
                    = new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet( String id, ImageInfo imageInfo, Animatable animatable )
                {
                    progressBar.setVisibility( View.GONE );
                }

                @Override
                public void onFailure( String id, Throwable throwable )
                {
                    DebugLogger.logWarning( throwable.getMessage() );
                }
            };

            // The listener must be set on the builder before build() so it is attached to the
            // controller; this needs Fresco to have been initialized.
            draweeView.setController( Fresco.newDraweeControllerBuilder().setControllerListener( controllerListener ).setUri( imageUrl ).build() );
        }

    }

}
