/*
 * Installs the downloaded update when the system reports a finished download. The receiver holds
 * the context it was registered on, removes itself on the first broadcast, rebuilds the APK path
 * from external storage and Constant.DOWNLOAD_FILE_PATH, and starts the package installer only if
 * that file exists.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bm.xiaohuolang.utils.constant.Constant;

import java.io.File;

/**
 * 描述: 新版本下载完成（DownloadManager.ACTION_DOWNLOAD_COMPLETE）后请系统安装，并注销自己。
 * 安装包是startAppUpdate存放的 外部存储/XiaoHuoLang/download/xiaohuolang.apk。
 */
public class UpdateVersionBroadCast extends BroadcastReceiver {

	private Context context;

	public UpdateVersionBroadCast(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Unregisters before anything else, so only the first completion broadcast is handled; the
		// stored context must be the one the receiver was registered with.
		context.unregisterReceiver(this);
		File apk = new File(Environment.getExternalStorageDirectory(), Constant.DOWNLOAD_FILE_PATH + "xiaohuolang.apk");
		if (apk.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is required because the stored context is not necessarily an Activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
