/*
 * Replaces the typefaces of every TextView in a view tree with two custom asset fonts, choosing
 * bold or regular from each view's current typeface. The fonts are loaded once, on the first
 * applyFontsToGroup call, into static fields shared by all later calls. Recursion walks nested
 * ViewGroups, and views that are neither TextViews nor groups are left alone.
 */
package com.dorrevik.pcs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils
{
	private static Typeface regularTypeface;
	private static Typeface boldTypeface;
	/**
	 * Starts true, meaning loading is still pending, and is cleared after the first load.
	 */
	private static boolean fontsLoaded = true;

	private static void loadFonts( final Context context )
	{
		regularTypeface = loadTypeface( context, regularTypeface, "fontfabric_glober_regular.ttf" );
		boldTypeface = loadTypeface( context, boldTypeface, "fontfabric_glober_bold.ttf" );
	}

	private static Typeface loadTypeface( final Context context, Typeface customFont, final String fileName )
	{
		if ( customFont == null )
		{
			try
			{
				customFont = Typeface.createFromAsset( context.getAssets(), fileName );
			}
			catch ( Exception e )
			{
				Log.e( "BButton", "Could not get typeface", e );
				// A missing or unreadable asset falls back to the default typeface rather than
				// leaving the field null.
				customFont = Typeface.DEFAULT;
			}
		}
		return customFont;
	}

	public static void applyFonts( final Context context, final View view )
	{
		// The view must be a ViewGroup, or the cast throws ClassCastException.
		applyFontsToGroup( context, (ViewGroup) view );
	}

	public static void applyFontsToGroup( final Context context, final ViewGroup container )
	{
		if ( fontsLoaded )
		{
			loadFonts( context );
			fontsLoaded = false;
		}

		if ( container == null )
		{
			Log.e( "FontUtils", "Container null" );
		}
		else if ( regularTypeface == null || boldTypeface == null )
		{
			Log.e( "FontUtils", "One or more custom fonts null" );
		}
		else
		{
			final int containerCount = container.getChildCount();
			for ( int i = 0; i < containerCount; ++i )
			{
				final View child = container.getChildAt( i );
				if ( child instanceof TextView )
				{
					final TextView textView = (TextView) child;
					final Typeface textViewTypeface = textView.getTypeface();
					// A view with no typeface set is treated as regular.
					if ( textViewTypeface != null && textViewTypeface.isBold() )
					{
						if ( boldTypeface != null )
						{
							textView.setTypeface( boldTypeface, Typeface.BOLD );
						}
						else
						{
							textView.setTypeface( regularTypeface, Typeface.BOLD );
						}
					}
					else
					{
						textView.setTypeface( regularTypeface, Typeface.NORMAL );
					}
				}
				else if ( child instanceof ViewGroup )
				{
					applyFontsToGroup( context, (ViewGroup) child );
				}
			}
		}
	}
}
