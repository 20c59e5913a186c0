/*
 * Writes a Bitmap as a JPEG named name.jpg into the onetooneholder folder on external storage and
 * returns that file's absolute path.
 */
package www.youke.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把压缩好的图片保存成jpg文件，返回文件的绝对路径（供上传使用）
 */
public class MyBitmapUtils {

	public static String saveImg(Bitmap bitmap, String name) throws Exception {
		// 与拍照的temp.jpg放在同一个目录
		File dir = new File(Environment.getExternalStorageDirectory(), "onetooneholder");
		if (!dir.exists())
			dir.mkdirs();
		// FileOutputStream replaces any file already there with the same name.
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is full JPEG quality; the finally closes the stream even when compress
			// or flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
