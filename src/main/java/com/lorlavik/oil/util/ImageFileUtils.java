/*
 * Loads, saves and copies image files. decodeSampledBitmap reads a content Uri at half resolution
 * and re-encodes it as JPEG until it is near 100 KB. saveBitmapToCache writes a bitmap into the
 * external cache directory under a timestamp name, and copyFile copies one file in 1 KB chunks.
 * Failures mostly show up as null or empty results or a log line rather than exceptions.
 */
package com.lorlavik.oil.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.lorlavik.oil.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class ImageFileUtils {

	/**
	 * 将uri转为bitmap
	 */
	public static Bitmap decodeSampledBitmap(Uri selectedImage) {
		Bitmap bitmap = null;
		try {
			// 防止OOM
			BitmapFactory.Options option = new BitmapFactory.Options();
			// inSampleSize 2 halves the width and height, so a 4000x3000 image decodes as
			// 2000x1500, a quarter of the pixels.
			option.inSampleSize = 2;
			option.inDither = true;
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;

			InputStream in = MyApplication.getInstance().getContentResolver()
					.openInputStream(selectedImage);
			bitmap = BitmapFactory
					.decodeStream(in, null, option);
			in.close();
		} catch (IOException e) {
			return bitmap;
		}
		// 不是图片时返回null
		if (bitmap == null) {
			return bitmap;
		}
		int quality = 100;
		//壓縮大小
		int size = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//压缩100%，之后把压缩后的数据存放到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > size) {
			if (quality > 10){
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				quality -= 10;
			}else{
				break;
			}
		}
		//把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		//把ByteArrayInputStream数据生成图片
		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * 将bitmap保存到外部缓存目录
	 * @param bitmap 要保存的bitmap
	 * @return 返回的文件路径
	 * @throws IOException
	 */
	public static String saveBitmapToCache(Bitmap bitmap) throws IOException{
		String timestamp = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");

		String fileName = timestamp + ".jpg";
		String path = "";
		if (bitmap != null) {
			path = MyApplication.getInstance().getExternalCacheDir().getAbsolutePath() + "/" + fileName;
			File file = new File(path);
			// Names resolve only to the second, so two saves within one second share a path, and
			// the later save replaces the earlier file.
			if (file.exists()){
				file.delete();
				file.createNewFile();
			}
			OutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						100, fOut);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				path = "";
			}
		}
		return path;
	}

	/**
	 * 复制文件
	 */
	public static void copyFile(File source, File target, Boolean isOverlay) {
		// Does nothing if the source is missing, not a regular file, or unreadable. An existing
		// target is replaced only when isOverlay is true; otherwise it is left untouched.
		if(source.exists() && source.isFile() && source.canRead()) {
			if(!target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			if(target.exists() && isOverlay) {
				target.delete();
			}
			if(target.exists() && !isOverlay) {
				return;
			}
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(source);
				out = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int length = 0;
				while((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			}  catch (Exception e) {
				Log.e("readfile",e.getMessage());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}catch (IOException e) {
					e.printStackTrace();
				}
			}		
		}
	}
}
