/*
 * Uploads image files and prepares bitmaps for upload. post numbers the call, writes a multipart
 * body on a new thread, reads the response, then posts the outcome to the main looper so the
 * listeners run on the UI thread. compressBitmap and bitmapTofile prepare inputs, and clearCache
 * deletes the temp files bitmapTofile created. Both listeners must be set before a result arrives,
 * because the callback calls them directly.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bm.xiaohuolang.bean.ImageUrls;
import com.bm.xiaohuolang.utils.constant.Constant;
import com.bm.xiaohuolang.utils.constant.URLS;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * 描述: 图片上传。post在子线程把文件以multipart/form-data提交到uploadImg.htm（每个map键一个part，
 * 键为part名），结果在主线程回调：HTTP 200时onResultOk(key, 200, 返回的JSON)，其他状态或网络异常时
 * onResultErr(key, 状态码或-1, 返回内容或异常信息)。key为本上传器第几次post（从1起）。
 */
public class ImageUploader {

	public interface OnResultOk {
		void onResultOk(int key, int resultCode, String data);
	}

	public interface OnResultErr {
		void onResultErr(int key, int resultCode, String data);
	}

	/** 压缩后图片的默认上限，KB */
	private static final int DEFAULT_SIZE = 100;

	private Context context;
	private OnResultOk onResultOk;
	private OnResultErr onResultErr;
	/**
	 * Incremented on the calling thread before the worker starts, so each result carries the
	 * number of its own post.
	 */
	private int postCount;
	/**
	 * Bound to the main looper whatever thread creates the uploader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageUploader(Context context) {
		this.context = context;
	}

	public void setOnResultOkListener(OnResultOk onResultOk) {
		this.onResultOk = onResultOk;
	}

	public void setOnResultErrListener(OnResultErr onResultErr) {
		this.onResultErr = onResultErr;
	}

	public void post(final Map<String, File> files) {
		final int key = ++postCount;
		new Thread() {
			@Override
			public void run() {
				int code;
				String body;
				try {
					// The time-based boundary marks part edges and must not appear inside any
					// file's bytes.
					String boundary = "----xhl" + System.currentTimeMillis();
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpVolleyRequest.serverUrl(URLS.UPLOAD_IMAGE_URL)).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, File> entry : files.entrySet()) {
						File file = entry.getValue();
						String type = URLConnection.guessContentTypeFromName(file.getName());
						// Each part is a boundary line, headers naming the field by the map key
						// plus the file name, a blank line, the raw bytes and a CRLF; unknown
						// extensions fall back to application/octet-stream.
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
								+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						copy(in, out);
						in.close();
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// Codes of 400 and above read the error stream, which may be null, in which
					// case the body stays empty.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (in != null) {
						copy(in, bytes);
						in.close();
					}
					body = bytes.toString("UTF-8");
					conn.disconnect();
				} catch (IOException e) {
					// -1 marks a network or file failure, and the body then carries the exception
					// text.
					code = -1;
					body = e.toString();
				}
				final int resultCode = code;
				final String data = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only exactly 200 counts as success; 201 or 302, for example, go to
						// onResultErr along with the body.
						if (resultCode == 200) {
							onResultOk.onResultOk(key, resultCode, data);
						} else {
							onResultErr.onResultErr(key, resultCode, data);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 把in读完写入out，两者都不关闭
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * 解析上传返回的JSON
	 */
	public ImageUrls dataToUrls(String data) {
		return new Gson().fromJson(data, ImageUrls.class);
	}

	public Bitmap compressBitmap(Bitmap bitmap) {
		return compressBitmap(bitmap, DEFAULT_SIZE);
	}

	/**
	 * 降低JPEG质量直到不超过size KB（质量最低到10）
	 */
	public Bitmap compressBitmap(Bitmap bitmap, int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Steps the quality down 100, 90, 80, … to 10 and stops as soon as the size fits. For
		// example, 300KB at 100, 150KB at 90 and 95KB at 80 stops at 80. Integer division lets up
		// to 1023 bytes over the limit pass.
		while (out.size() / 1024 > size && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// Decodes the JPEG bytes into a new bitmap that carries the compression loss; the input
		// bitmap is left as it was.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	/**
	 * 把图片存为缓存目录下的临时JPEG文件
	 */
	public File bitmapTofile(Bitmap bitmap) throws IOException {
		File dir = new File(context.getCacheDir(), Constant.UPLOAD_PICTURE_PATH);
		dir.mkdirs();
		// createTempFile picks a new unique name, so repeated calls never overwrite an earlier
		// file.
		File file = File.createTempFile("upload", ".jpg", dir);
		OutputStream out = new FileOutputStream(file);
		// Written at quality 100, so a bitmap from compressBitmap is encoded again here at full
		// quality.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/**
	 * 删除bitmapTofile生成的临时文件
	 */
	public void clearCache() {
		File[] files = new File(context.getCacheDir(), Constant.UPLOAD_PICTURE_PATH).listFiles();
		// listFiles returns null when the directory does not exist, so there is nothing to delete.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
