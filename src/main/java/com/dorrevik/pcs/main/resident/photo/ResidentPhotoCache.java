package com.dorrevik.pcs.main.resident.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.Patient;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Simple cache to retrieve stored resident photos from cache
 * Designed as a static class
 */
public class ResidentPhotoCache {
	
	/**
	 * Load a photo for the given resident or alternative default image
	 */
	public static void showPhotoOrDefault(Context context, Patient resident, ImageView imageView, boolean loadDefault) {
		// The photo path is the resident id plus ".png" inside the photos directory, so a resident
		// with id "42" maps to photos/42.png.
		File f = getPhotoFile(context, resident);
		if(f.exists()) {
			Picasso.with(context).load(f).into(imageView);
		} else if(loadDefault) {
			// When loadDefault is false and no file exists, the view is left untouched and keeps
			// whatever image it already held.
			Picasso.with(context).load(R.drawable.default_user_icon)
					.into(imageView);
		}
	}
	
	/**
	 * Load a photo for the given resident, or the default image
	 */
	public static void showPhoto(Context context, Patient resident, ImageView imageView) {
		showPhotoOrDefault(context, resident, imageView, true);
	}

	/**
	 * Returns true only if there are no photos in the local cache
	 * @return true if the photo cache is empty
	 */
	public static boolean isPhotoDirEmpty(Context context) {
		// listFiles returns null on an I/O error, and that case is treated the same as an empty
		// directory.
		File[] files = getPhotoDir(context).listFiles();
		return (files == null || files.length == 0);
	}
	
	/**
	 * Save a photo to cache for given patient
	 */
	public static void savePhoto(Context context, Patient resident) throws IOException {
		// A resident without a bitmap writes nothing and leaves any existing cached file in place.
		Bitmap imageToSave = resident.getPhotoBitmap();
		if(imageToSave != null) {
			// The directory is created again before the file is opened, so the write does not
			// depend on an earlier getPhotoDir call having run.
			getPhotoDir(context).mkdirs();
			File photoFile = getPhotoFile(context, resident);
			
			FileOutputStream fos = null;
			try {
				// Opening the stream truncates any existing photo for this resident, so saving
				// always replaces the previous file.
				fos = new FileOutputStream(photoFile);
				imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				// The stream is closed in finally even when compress or flush throws; the
				// IOException still reaches the caller.
				if(fos != null) {
					fos.close();
				}
			}
		}
		
	}
	
	/**
	 * Remove all cached photos on this device
	 */
	public static void clearPhotos(Context context) {
		try {
			org.apache.commons.io.FileUtils.cleanDirectory(getPhotoDir(context));
		} catch (Exception e) {
			// Failure to clear is logged and swallowed, so callers never see an exception from
			// this method.
			Log.w("Invatech", "Failed to clear down resident photo directory", e);
		}
	}
	
	/**
	 * Delete a photo from cache
	 */
	public static void deletePhoto(Context context, Patient resident) {
		deletePhotoById(context, resident.getId());
	}
	
	public static void deletePhotoById(Context context, String residentId) { 
		Picasso.with(context).invalidate(getPhotoFileById(context, residentId));
		Picasso.with(context).load(getPhotoFileById(context, residentId)).fetch();	
	}
	
	/**
	 * Get the directory cached resident photos are held in
	 */
	public static File getPhotoDir(Context context) {
		// Every call creates the directory if needed, so callers may assume the returned directory
		// exists.
		File outFile = new File(context.getFilesDir() + "/photos");
		outFile.mkdirs();		// make sure it exists
		return outFile;
	}
	
	public static File getPhotoFile(Context context, Patient resident) {
		return getPhotoFileById(context, resident.getId());
	}
	
	public static File getPhotoFileById(Context context, String residentId) {
		return new File(getPhotoDir(context), residentId + ".png");
	}
}
