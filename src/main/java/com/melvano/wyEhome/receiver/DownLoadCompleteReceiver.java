/*
 * Handles download-manager broadcasts for a download job. On completion it looks the download up
 * by id and, if it succeeded, unzips the local file into the app's files directory on a worker
 * thread. The unzip result comes back through mSafeHandler to handleMessage. That method stores
 * staticCode and the file name, notifies ObservableObject when "isFirstLaunch" is true, removes
 * the download and unregisters this receiver. handleMessage reads context, dm and downloadId set
 * in onReceive, so onReceive must run first.
 */
package com.melvano.wyEhome.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.util.Decompress;
import com.melvano.wyEhome.util.SafeHandler;

/**
 * 下载完成后 广播 在后台解压下载的文件
 *
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver implements Handler.Callback {
	DownloadManager dm;
	long downloadId;
	private Context context;
	private SafeHandler<DownLoadCompleteReceiver> mSafeHandler = new SafeHandler<DownLoadCompleteReceiver>(
			this);
	
	/**
	 * Supplied by whoever creates the receiver and saved as "STATICCODE" after a successful unzip,
	 * so readers of the stored file name can tell which operation it belongs to.
	 */
	private int staticCode;  //标记是何操作
	
	public DownLoadCompleteReceiver(int staticCode) {
		this.staticCode = staticCode;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 在广播中取出下载任务的id
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			dm = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// Falls back to id 0 when the extra is missing; the query then filters on that id.
			downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
			Cursor c = dm.query(query);
			// moveToFirst fails on an empty cursor, so an unknown id does nothing except close the
			// cursor.
			if (c != null && c.moveToFirst()) {
				final String fileName = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				switch (status) {
				// 下载暂停
				case DownloadManager.STATUS_PAUSED:
					break;
				// 下载延迟
				case DownloadManager.STATUS_PENDING:
					break;
				// 正在下载
				case DownloadManager.STATUS_RUNNING:
					break;
				// 下载完成
				case DownloadManager.STATUS_SUCCESSFUL:
					//在子线程解压，结果通过Handler回到主线程处理
						new Thread(new Runnable() {
							@Override
							public void run() {
								String zipFile = fileName.replace("file://", ""); 
								/**
								 * 解压目录是在files 目录下
								 */
								String unzipLocation = context.getFilesDir().getAbsolutePath() + "/";
								Decompress d = new Decompress(mSafeHandler, zipFile,unzipLocation);
								d.unzip();
							}
						}).start();
					break;
				// 下载失败
				case DownloadManager.STATUS_FAILED:
					// Paused, pending and running states do nothing; apart from this failure case,
					// the receiver stays registered until handleMessage runs.
					context.getApplicationContext().unregisterReceiver(this);
					break;
				}
			}
			if (c != null) {
				c.close();
			}
		} else if (intent.getAction().equals(
				DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			Toast.makeText(context, "别瞎点！！！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only a non-empty "FileName" is persisted, but the download is removed and the receiver
		// unregistered for any message with data.
		if (msg != null && msg.getData() != null) {
			String fileName = msg.getData().getString("FileName");
			if (!TextUtils.isEmpty(fileName)) {
				AppSetting.getInstance(context);
				AppSetting.putValueToAppSetting("STATICCODE", staticCode);
				AppSetting.putValueToAppSetting("FileName", fileName);
				Boolean isLaunch = (Boolean) AppSetting.getValueFromAppSetting("isFirstLaunch");
				if (isLaunch != null  && isLaunch == true) {
					ObservableObject.getInstance().updateValue(msg.getData().get("FileName"));
				}
			}
			dm.remove(downloadId);
			context.getApplicationContext().unregisterReceiver(this);
		}
		return false;
	}
}
