/*
 * Loads image files as bitmaps reduced toward a requested size. A bounds-only decode reads the
 * image's dimensions, and calculateInSampleSize picks a power-of-two downsampling factor. A second
 * decode applies that factor, and scaleBitmap can then resize the result exactly. decodeScaledFile
 * is the height-only entry point and passes width 0, and decoding goes through an instrumented
 * wrapper of BitmapFactory.decodeFile.
 */
package com.dorrevik.pcs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class BitmapUtils
{
	public static Bitmap decodeScaledFile( final String file, final int scaledHeight, final boolean scaleToSize )
	{
		return decodeSampledFile( file, 0, scaledHeight, scaleToSize );
	}

	public static Bitmap decodeSampledFile( final String file, final int requestedWidth, final int requestedHeight, final boolean scaleToSize )
	{
		Bitmap finalBitmap = null;
		if ( !TextUtils.isEmpty( file ) )
		{
			final BitmapFactory.Options checkOptions = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory
			// is allocated, so the full-size image is never held.
			checkOptions.inJustDecodeBounds = true;
			checkOptions.inScaled = false;
			checkOptions.inDither = false;
			checkOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap temporaryBitmap = BitmapFactoryInstrumentation.decodeFile( file, checkOptions );
			final int width = checkOptions.outWidth;
			final int height = checkOptions.outHeight;
			// The platform leaves these at -1 when the file cannot be read as an image, and then
			// the method returns null.
			if ( width >= 0 && height >= 0 )
			{
				final int inSampleSize = calculateInSampleSize( checkOptions, requestedWidth, requestedHeight );
				final BitmapFactory.Options loadOptions = new BitmapFactory.Options();
				loadOptions.inSampleSize = inSampleSize;
				temporaryBitmap = BitmapFactoryInstrumentation.decodeFile( file, loadOptions );
				if ( scaleToSize )
				{
					if ( temporaryBitmap != null )
					{
						finalBitmap = scaleBitmap( temporaryBitmap, requestedWidth, requestedHeight );
					}
				}
				else
				{
					finalBitmap = temporaryBitmap;
				}
			}
		}
		return finalBitmap;
	}

	private static int calculateInSampleSize( final BitmapFactory.Options options, final int reqWidth, final int reqHeight )
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if ( height > reqHeight || width > reqWidth )
		{
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Doubles while both halved dimensions still exceed the request. Example: 4000x3000
			// with a request of 800x600 gives halves 2000 and 1500. Factor 2 leaves 1000 and 750,
			// both still above, so it becomes 4, where 500 is no longer above 800 and the loop
			// stops, decoding at 1000x750. With a requested width of 0, only the height limits the
			// factor.
			while ( ( halfHeight / inSampleSize ) > reqHeight && ( halfWidth / inSampleSize ) > reqWidth )
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap scaleBitmap( final Bitmap original, final int reqWidth, final int reqHeight )
	{
		Bitmap finalBitmap = null;
		if ( original != null )
		{
			final int width = original.getWidth();
			final int height = original.getHeight();
			float scaledWidth = (float) reqWidth / width;
			final float scaledHeight = (float) reqHeight / height;
			// One factor applied to both sides keeps the aspect ratio. Example: 1000x500 into
			// 400x400 gives factors 0.4 and 0.8, so 0.4 is used and the result is 400x200; a
			// requested width of 0 takes the height factor alone.
			if ( reqWidth != 0 )
			{
				// Use the smaller of the two factors unless no height was requested
				if ( reqHeight != 0 && scaledWidth > scaledHeight )
				{
					scaledWidth = scaledHeight;
				}
			}
			else
			{
				scaledWidth = scaledHeight;
			}
			finalBitmap = Bitmap.createScaledBitmap( original, (int) ( width * scaledWidth ), (int) ( height * scaledWidth ), true );
		}
		return finalBitmap;
	}
}
