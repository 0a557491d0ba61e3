package com.ixronex.ssp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A class contains all commonly used methods.
 */
public class Util
{
	private static final String TAG    = Util.class.getSimpleName();
	private static ArrayList<String> inputArray;
	
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
	/**
	 * Parses hex digit pairs, e.g. "0AFF" to {0x0A, (byte)0xFF}. Input needs an even length, or
	 * the last substring throws. Non-hex text throws NumberFormatException.
	 */
	public static byte[] toByteArray(String s) {
		byte[] bytes = new byte[s.length() / 2];

		for (int i =0; i < s.length(); i += 2)
	    {
	        String value = s.substring(i, i + 2);
	        int number   = Integer.parseInt(value, 16);
	        
	        bytes[i / 2] = (byte) (number & 0xFF);
	    }
		return bytes;
	}

	public static String toHexString(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
        
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension, so byte -1 becomes 255 and gives "FF" rather than a
            // negative index.
            int v        = bytes[i] & 0xFF;
            hexChars[i * 2]     = HEX_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
		
	
	/**
	 * Joins the items with glueString. An empty list returns "-1", not "". The list stays in the
	 * static field inputArray after the call.
	 */
	public static String implodeArray(ArrayList<String> inputArray, 
            String glueString) {

		/** Output variable */
		  String output = "-1";
		
		/** Set the input array to the passed one */
		  Util.inputArray = inputArray;
		
		/** Initialize the string builder */
		  StringBuilder sb = null;
	
		/** If we have valid data */
		  if (Util.inputArray.size() > 0) {
		    /** Initialize the string builder */
		    sb = new StringBuilder();
		    
		    /** Append the first value */
		    sb.append(Util.inputArray.get(0));
		    
		    /** Loop the array adding the separator to the string, then the value you're up to */
		    for (int i = 1; i < Util.inputArray.size(); i++) {
		      sb.append(glueString);
		      sb.append(Util.inputArray.get(i));
		    }
		    
		    /** Write the string to output */
		    output = sb.toString();
		  }
		
		/** Return the value */
		  return output;
	}
	
	public static String encodeTobase64(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
	
	public static byte[] decodeTobase64(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
	
	public static String encodeTobase64(Bitmap image) {
		return encodeTobase64(image, 100);
	}
	
	/**
	 * JPEG at quality 0-100. Base64.DEFAULT wraps lines, so the text contains newlines.
	 */
	public static String encodeTobase64(Bitmap image, int quality) {
	    String imgageBase64    = null;
        	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    image.compress(Bitmap.CompressFormat.JPEG, quality,baos);
	    
	    byte[] b = baos.toByteArray();
	    imgageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
	    
	    return imgageBase64;
	}
	
	public static byte[] decodeBase64Bytes(String imgageBase64)
	{
	    return Base64.decode(imgageBase64, Base64.DEFAULT);
	}
	
	public static Bitmap decodeBase64(String imgageBase64)
	{
	    byte[] imgByteArray = Base64.decode(imgageBase64, Base64.DEFAULT);
	    return BitmapFactory.decodeByteArray(imgByteArray, 0, imgByteArray.length);
	}
	
	/* scale image to max width and height retain the ratio */
    public static void scaleImage(ImageView view, int finalWidth) {
        // Get bitmap from the the ImageView.
        Bitmap bitmap = null;

        // The drawable must be a BitmapDrawable and the layout params LinearLayout.LayoutParams,
        // or the casts throw.
        bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();

        // Get current dimensions AND the desired bounding box
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        int bounding = finalWidth;

        // Determine how much to scale: the dimension requiring less scaling is closer to the its side. This way the image always stays inside your bounding box
        // AND either x/y axis touches it.
        float xScale = ((float) bounding) / width;
        float yScale = ((float) bounding) / height;
        // The smaller scale keeps both sides within a finalWidth square. 400x200 at 100 gives
        // 0.25, which is 100x50. A scale above 1 enlarges.
        float scale = (xScale <= yScale) ? xScale : yScale;

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        // Sizes are re-read from the new bitmap because createBitmap rounds the scaled size.
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();

        // Apply the scaled bitmap
        view.setImageDrawable(result);

        // Now change ImageView's dimensions to match the scaled image
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;

        view.setLayoutParams(params);
    }
    
    private int dpToPx(Context ctx, int dp)
    {
          // For example, density 2.0 turns 10 dp into 20 px.
          float density = ctx.getApplicationContext().getResources().getDisplayMetrics().density;
          return Math.round((float)dp * density);
    }

    public static byte[] generateThumbnail(byte[] data, int mWidth, int mHeight) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds, this pass returns no bitmap and only fills outWidth/outHeight,
	    // so no pixel memory is used.
	    BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, mWidth, mHeight);
	
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    Bitmap thumbBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    // Output is always WebP at quality 35, whatever the source format.
	    thumbBitmap.compress(Bitmap.CompressFormat.WEBP, 35, stream);
	    return stream.toByteArray();
    }
    
    /**
     * Returns the largest power of two that keeps both sides at or above the request. For
     * 4000x3000 at 500x500, halves are 2000x1500, giving 1, 2, then 4 (1500/4 = 375 stops it), so
     * the decode is 1000x750.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width  = options.outWidth;
       
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
        	// Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth  = width  / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static BitmapFactory.Options decodeBounds(String path) {
    	BitmapFactory.Options options    = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return options;
    }
    
    /**
     * Order matters: configBounds sets inSampleSize and the target size in options, configRotation
     * then reads that size and swaps it for 90/270 degrees, and the decode uses the sample size.
     * The result is only subsampled by a power of two and rotated, so it can be larger than width
     * x height.
     */
    public static Bitmap getPicture(String path, int width, int height) {
    	Bitmap result      = null;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	Matrix matrix      = new Matrix();

    	configBounds(path, width, height, options);
    	configRotation(path, options, matrix);

    	// If the file can't be decoded, temp is null and the next line throws.
    	Bitmap temp = BitmapFactory.decodeFile(path, options);
    	
    	result      = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        return result;
    }


    public static byte[] getBytes(String file) throws IOException{
		File f       = new File(file);
		// The buffer is sized to the file length. A missing file has length 0, and the stream then
		// throws FileNotFoundException.
		byte b[]     = new byte[(int)f.length()];
		
		// try-with-resources: resource will be close automatically
		try (FileInputStream fis = new FileInputStream(f)){
			fis.read(b);
		}
		
		return b;
    }

	private static void configBounds(String file, int width, int height, BitmapFactory.Options options) {
        BitmapFactory.Options optionsDec = decodeBounds(file);
    	
        int ibmwidth      = optionsDec.outWidth;
    	int ibmheight     = optionsDec.outHeight;

    	// For example, 4000x3000 into 800x800 gives min(0.2, 0.267) = 0.2, a target of 800x600.
    	float effRatio = getEffRatio(ibmwidth, ibmheight, width, height);
    	
    	ibmwidth       = (int)(ibmwidth * effRatio);
    	ibmheight      = (int)(ibmheight * effRatio);
    	
    	options.inSampleSize = 1;
    	
    	// Double the sample size while the next step still stays at or above the target ratio
    	while(1/ (2.0f * options.inSampleSize) >= effRatio) {
    		options.inSampleSize *= 2;
    	}
    	
    	// Stores the target size for configRotation. decodeFile replaces these fields with the
    	// real decoded size.
    	options.outWidth   = ibmwidth;
    	options.outHeight  = ibmheight;
	}
    
    private static void configRotation(String file, BitmapFactory.Options options, Matrix matrix) {
	    try {
	    	File picFile     = new File(file);
			ExifInterface ei = new ExifInterface(picFile.getAbsolutePath());
			
			int width  = options.outWidth;
			int height = options.outHeight;
			
			// When the tag is missing, the value is UNDEFINED. That and the mirrored orientations
			// match no case, so no rotation is added.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

			switch(orientation) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			    	// A quarter turn swaps the sides, so the target width and height trade places.
			    	options.outWidth  = height;
			    	options.outHeight = width;
			    	matrix.postRotate(90);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			    	options.outWidth  = width;
			    	options.outHeight = height;
			    	matrix.postRotate(180);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			    	options.outWidth  = height;
			    	options.outHeight = width;
			    	matrix.postRotate(270);
			        break;
			    case ExifInterface.ORIENTATION_NORMAL:
			    	options.outWidth  = width;
			    	options.outHeight = height;
			    	matrix.postRotate(0);
			    	break;
			}
			
		} catch (IOException e) {
			// The matrix is left unchanged, so the picture is decoded without rotation.
			Log.w(TAG, "Unable to load image exif information, using default rotation for image");
		}
    }
    
	public static Bitmap getThumbnail(Bitmap temp, int maxWidth, int maxHeight) {
		int width         = temp.getWidth();
		int height        = temp.getHeight();
		
		// The ratio can exceed 1, so small images are enlarged: 100x50 into 200x200 gives 2.0,
		// which is 200x100. The int casts round down.
		float effRatio = getEffRatio(width, height, maxWidth, maxHeight);
		
		width  = (int)(width * effRatio);
		height = (int)(height * effRatio);
		
		return Bitmap.createScaledBitmap(temp, width, height, true);
	}
    
	public static float getEffRatio(int width, int height, int maxWidth, int maxHeight) {
		float widthRatio  = (float)maxWidth / width;
    	float heightRatio = (float)maxHeight / height;
		
		return Math.min(widthRatio, heightRatio);
	}
	
	public static void copy( File dst, InputStream in ) throws IOException {		
		// try-with-resources: resources will be closed automatically
		try (final InputStream bufIn = new BufferedInputStream(in)) {
	        try (final FileOutputStream out = new FileOutputStream(dst)) {
	            final byte[] buffer = new byte[ 1024 ];
	
	            // Copies in 1 KB chunks and flushes after each one. Closing bufIn also closes the
	            // caller's stream.
	            for( int c = 0; (c = bufIn.read( buffer )) != -1; ) {
	                out.write( buffer, 0, c );
	                out.flush();
	            }
	        }
		}
	}
}
