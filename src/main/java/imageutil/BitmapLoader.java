package imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files at a reduced size, so that large photos fit in memory.
 */
public class BitmapLoader {

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps the picture at least
	 * reqWidth x reqHeight. Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only the size; no pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000 x 3000 file for 900 x 600 gives sample 4 (1000 x 750), since 8 would
		// give 500 x 375. A zero or negative request keeps sample 1.
		while (reqWidth > 0 && reqHeight > 0
				&& options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
