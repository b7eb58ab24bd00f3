/*
 * Shows one cloud-disk file passed in the "args" bundle and lets the user download or open it,
 * forward it, delete it or add it to the bookshelf. onCreate reads the account and the bundle
 * fields, then initViews chooses which buttons to show from fromMy and fromCard and fills the
 * header through showFileInfo. Downloads go to a per-name file under cacheDir through
 * FileDownloader with the single tag CLOUD_FILE_TAG, and DownloadCallback switches the UI between
 * progress views and the done button. openFile sends a finished file to a viewer chosen by MIME
 * type. Delete responses are parsed in onCompleteInBackground, and handleDeleteResult returns the
 * file to the caller with RESULT_DELETED.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.FileDownloader;
import com.elnoren.download.entity.DownloadFileInfo;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudFileUtil;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.ForwardUtil;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceBinder;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebAppRequest;
import com.elnoren.util.AppPaths;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.common.JsonSerializer;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ImageUtil;
import com.fanzhou.util.NetworkUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileDetailActivity extends BaseActivity implements View.OnClickListener, DataLoader.OnCompleteListener {

	/**
	 * Request code for the external viewer that openFile starts in its fallback branch.
	 */
	private static final int REQUEST_NONE = 0;
	/** 云盘文件下载的标签 */
	private static final String CLOUD_FILE_TAG = "cloudfile";
	/** 删除加载器的ID */
	static final int LOADER_ID = 1;

	/**
	 * Result code that handleDeleteResult sends with the deleted file under the "deleteFile"
	 * extra, so the starting screen can tell a deletion from a normal return.
	 */
	private static final int RESULT_DELETED = 100;

	LoaderManager loaderManager;
	/** 文件下载 */
	private FileDownloader downloader;
	/** 文件下载路径 */
	private File tempFile;
	/** 云盘文件 */
	CloudDiskFile cloudFile;
	/** 返回按钮 */
	private Button backButton;
	private TextView rightButton;
	/** 立即下载按钮 */
	private TextView doneButton;
	/** 删除按钮 */
	private TextView deleteButton;
	private LinearLayout buttonLayout;
	/** 文件图标 */
	private ImageView filePhotoView;
	/** 文件名称 */
	private TextView fileNameView;
	/** 文件的大小 */
	private TextView sizeView, sizeLabel;
	/** 进度 */
	private TextView progressText;
	/** 进度条 */
	private ProgressBar progressBar;
	private RelativeLayout loadingLayout;
	/** 分享按钮 */
	private TextView shareButton;
	TextView subscribeButton;
	private ImageView thumbnailView;

	String loginToken;
	String parentPath = "";
	private UserInfo userInfo;
	/**
	 * 下载地址
	 */
	private File cacheDir = new File(AppPaths.ROOT_DIR + "/cloud/temfile/");
	/** 文件下载回调 */
	private DownloadCallback downloadCallback = new DownloadCallback();
	private String userId;
	/**
	 * When true, initViews shows the bottom button row, hides delete and the header forward
	 * button, and starts checkResourceBound.
	 */
	private boolean fromMy;
	/**
	 * Only read when fromMy is false, where it hides the delete button.
	 */
	private boolean fromCard;
	private String author;
	private String uid;
	/**
	 * Optional pre-serialized file JSON; when present it replaces the serialized cloudFile as
	 * content in buildResource and forwardFile.
	 */
	private String infoJsonStr;
	private WebAppRequest shareTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_file_detail);
		userInfo = AccountManager.getInstance(this).getCurrentUser();
		loginToken = AccountManager.getInstance(this).getLoginToken();
		userId = AccountManager.getInstance(this).getCurrentUser().getId();
		loaderManager = getSupportLoaderManager();
		// Every extra sits in a nested bundle under "args". If it is missing, cloudFile stays null
		// and showFileInfo shows a not-found toast. If it is present, it must hold fromMy and
		// fromCard, because those Boolean values are unboxed into primitives.
		Bundle bundle = getIntent().getBundleExtra("args");
		if (bundle != null) {
			cloudFile = (CloudDiskFile) bundle.get("cloudFile");
			parentPath = (String) bundle.get("parentPath");
			fromMy = (Boolean) bundle.get("fromMy");
			fromCard = (Boolean) bundle.get("fromCard");
			author = (String) bundle.get("author");
			uid = (String) bundle.get("uid");
			infoJsonStr = (String) bundle.get("infoJsonStr");
		}
		// Runs after the fields above are set, because initViews branches on fromMy and fromCard
		// and reads cloudFile.
		initViews();
	}

	private void initViews() {
		// The downloader is created here, so onDestroy and stopDownloadAndExit depend on initViews
		// having run.
		downloader = new FileDownloader(this);
		backButton = (Button) findViewById(R.id.btnLeft);
		backButton.setOnClickListener(this);
		doneButton = (TextView) findViewById(R.id.btnDone);
		buttonLayout = (LinearLayout) findViewById(R.id.llBtn);
		// The label depends on whether a cached copy exists. isDownloaded also sets tempFile, and
		// startDownload reuses that value.
		if (isDownloaded()) {
			doneButton.setText("立即打开");
		} else {
			doneButton.setText("立即下载");
		}
		doneButton.setOnClickListener(this);
		deleteButton = (TextView) findViewById(R.id.btnDelete);
		deleteButton.setText("删除文件");
		deleteButton.setOnClickListener(this);
		filePhotoView = (ImageView) findViewById(R.id.ivFilePhoto);
		fileNameView = (TextView) findViewById(R.id.tvFileName);
		sizeView = (TextView) findViewById(R.id.tvSize);
		sizeLabel = (TextView) findViewById(R.id.size);
		progressText = (TextView) findViewById(R.id.tvProgress);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		shareButton = (TextView) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		subscribeButton = (TextView) findViewById(R.id.btnSubscribe);
		rightButton = (TextView) findViewById(R.id.btnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		// Opened from the user's own list: the row of actions shows instead of the header forward
		// button. Otherwise fromCard decides whether delete is offered.
		if (fromMy) {
			deleteButton.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			checkResourceBound();
		} else {
			if (fromCard) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
			}
			buttonLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		}
		// Runs last; with a null file it only shows a toast, leaving the views empty.
		showFileInfo(cloudFile);
	}

	/**
	 * The first call on a device without the directory creates it and returns false without
	 * touching tempFile. For example, initViews creates the folder, and the later click on btnDone
	 * calls this again, finds the folder and resolves tempFile from the file name.
	 */
	private boolean isDownloaded() {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			tempFile = cloudFile == null ? null : getCacheFile(cloudFile.getName());
			if (tempFile != null && tempFile.exists()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Resolves name under cacheDir and returns it only if its canonical path stays inside the
	 * canonical cacheDir. A name such as "../x" resolves one level up and yields null. A null
	 * name, or an IOException during canonicalisation, also yields null.
	 */
	private File getCacheFile(String name) {
		if (name == null) {
			return null;
		}
		try {
			File file = new File(cacheDir, name);
			// The trailing separator stops a sibling folder whose name merely starts the same way,
			// such as "temfile2", from passing the prefix test.
			String base = cacheDir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void showFileInfo(CloudDiskFile cloudFile) {
		if (cloudFile == null) {
			ToastUtil.show(this, "文件不存在");
			return;
		}
		String name = cloudFile.getName();
		if (StringUtil.isEmpty(name)) {
			fileNameView.setText("");
		} else {
			fileNameView.setText(name);
		}
		String size = cloudFile.getSize();
		sizeLabel.setText("大小: ");
		// An empty size shows just "kb". A non-numeric size is logged, leaves len at 0 and is
		// formatted as zero.
		if (StringUtil.isEmpty(size)) {
			sizeView.setText("kb");
		} else {
			long len = 0;
			try {
				len = Long.parseLong(size);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			sizeView.setText(CloudFileUtil.formatSize(len));
		}
		// Loads the icon from the file's icon value, with the cloud_file drawable as the default
		// image.
		ImageUtil.display(this, filePhotoView, cloudFile.getIcon(), R.drawable.cloud_file);
	}

	/**
	 * Requires a non-null cloudFile. It passes the same catalogue id that buildResource writes, so
	 * the two values must stay in step.
	 */
	private void checkResourceBound() {
		// 系统云盘ID：100000019
		ResourceManager.getInstance().bindResource(this, "100000019", cloudFile.getId(), new ResourceBindCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			stopDownloadAndExit();
			break;
		case R.id.btnShare:
			fromMy = true;
			forwardFile();
			break;
		case R.id.btnDone:
			// This button serves both to download and to open. startDownload opens a cached copy
			// when one exists, yet the URL check here runs first, even for a file that is already
			// downloaded.
			String url = cloudFile.getDownPath();
			if (StringUtil.isEmpty(url)) {
				ToastUtil.show(this, "文件下载路径有误，无法下载文件");
				return;
			}
			startDownload(url);
			break;
		case R.id.btnDelete:
			confirmDelete();
			break;
		case R.id.btnSubscribe:
			addToBookshelf();
			break;
		case R.id.btnRight:
			forwardFile();
			break;
		}
	}
	/** 更新下载状态 */
	private void updateDownloadState() {
		// Restores the progress views from the downloader's stored record for CLOUD_FILE_TAG. With
		// no record, it falls back to the download label and hides progress.
		DownloadFileInfo fileInfo = FileDownloader.getDownloadInfo(this, CLOUD_FILE_TAG);
		if (fileInfo != null) {
			if (fileInfo.getExistLen() != 0) {
				progressText.setVisibility(View.VISIBLE);
				String downloadPropertyFormat = (fileInfo.getExistLen() * 100 / fileInfo.getTotalLen()) + "%";
				progressText.setText(downloadPropertyFormat);
			} else if (fileInfo.getExistLen() == fileInfo.getTotalLen()) {
				openFile(tempFile);
			} else {
				progressText.setText("0%");
			}
			progressBar.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
		} else {
			doneButton.setText("立即下载");
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Receives FileDownloader events for this screen and switches between the progress views and
	 * doneButton. Most handlers act only when the event carries CLOUD_FILE_TAG.
	 */
	class DownloadCallback implements DownloadListener {

		@Override
		public void onDownloadPrepare(String downloadTag) {
			if (downloadTag.equals(CLOUD_FILE_TAG)) {
				boolean mobileConnected = NetworkUtil.isMobileConnected(CloudFileDetailActivity.this);
				boolean wifiConnected = NetworkUtil.isWifiConnected(CloudFileDetailActivity.this);
				// Progress shows when either mobile data or Wi-Fi is connected. With neither
				// connected, the Wi-Fi failure toast is the one shown.
				if (mobileConnected || wifiConnected) {
					progressText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					doneButton.setVisibility(View.GONE);
				} else if(!wifiConnected){
					progressText.setText("");
					ToastUtil.show(CloudFileDetailActivity.this, "WiFi连接失败");
				}else if(!mobileConnected){
					progressText.setText("");
					ToastUtil.show(CloudFileDetailActivity.this, "移动数据无法连接");
				}else{
					progressText.setText("");
					ToastUtil.show(CloudFileDetailActivity.this, "网络连接异常");
				}
			}
		}

		@Override
		public void onDownloadStart(String downloadTag) {
			if (downloadTag.equals(CLOUD_FILE_TAG)) {
				File file = new File(AppPaths.ROOT_DIR + "/cloud/temfile/");
				if (!file.exists()) {
					file.mkdirs();
				}
				// tempFile is non-null here because startDownload only starts a download after
				// checking it. A leftover file is removed so the download writes a fresh copy.
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}

		@Override
		public boolean onDownloadCheck(String downloadTag, Context context, long newFileSize, long oldFileSize) {
			return false;
		}

		@Override
		public void onDownloadProgress(String downloadTag, long existLen, long totalLen,
				long bytesPerSecond) {
			// The guard keeps the percentage at 100 or below. For example, existLen 512 of
			// totalLen 2048 gives 512*100/2048 = 25, shown as "25%" and set on the bar. The
			// product is computed in long before the int cast.
			if (existLen <= totalLen) {
				String downloadPropertyFormat = (existLen * 100 / totalLen) + "%";
				progressText.setText(downloadPropertyFormat);
				progressBar.setProgress((int) (existLen * 100 / totalLen));
			}
		}

		@Override
		public void onDownloadFinished(String downloadTag) {
			if (downloadTag.equals(CLOUD_FILE_TAG)) {
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				// The next click on the button goes through isDownloaded, which now finds the file
				// and opens it.
				doneButton.setText("立即打开");
			}
		}

		@Override
		public void onDownloadError(String downloadTag, Throwable t) {
			if (downloadTag.equals(CLOUD_FILE_TAG)) {
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				// Restores the download label so the user can retry.
				doneButton.setText("立即下载");
				ToastUtil.error(CloudFileDetailActivity.this, "下载失败");
			}
		}

		@Override
		public void onDownloadPause(String downloadTag) {
		}

		@Override
		public void onDownloadCancel() {

		}
	}

	@Override
	public void onBackPressed() {
		if (downloader != null) {
			stopDownloadAndExit();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Detaches downloadCallback from the tag, which stopDownloadAndExit also does. This call
		// covers exits that never pass through that method.
		downloader.removeCallback(CLOUD_FILE_TAG, downloadCallback);
		super.onDestroy();
	}

	/** 停止下载并退出 */
	private void stopDownloadAndExit() {
		// Cancels the transfer before detaching the callback, then closes the screen.
		downloader.cancelTask(CLOUD_FILE_TAG);
		downloader.removeCallback(CLOUD_FILE_TAG, downloadCallback);
		finish();
	}

	/** 打开文件 */
	private void openFile(File filePath) {
		String fileFullName = cloudFile.getSuffix();
		String mimeType = CloudFileUtil.getMimeType(filePath.getAbsolutePath());
		// A file without a suffix, or with a path whose MIME type is unknown, is rejected with a
		// toast.
		if (fileFullName == null || StringUtil.isEmpty(mimeType)) {
			ToastUtil.show(this, "不支持打开的文件格式");
			return;
		}
		// Documents open in the in-app reader, video and audio in the in-app player, and anything
		// else in whatever app handles ACTION_VIEW for the MIME type.
		if (mimeType == CloudFileUtil.getDocumentType(mimeType)) {
			Intent documentIntent = new Intent(this, ReaderEx4Phone.class);
			documentIntent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(filePath);
			documentIntent.setData(uri);
			startActivity(documentIntent);
		} else if (mimeType == CloudFileUtil.getVideoType(mimeType)) {
			// 视频
			Intent videoIntent = new Intent(this, SsvideoPlayerActivity.class);
			videoIntent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(filePath);
			videoIntent.setData(uri);
			startActivity(videoIntent);
		} else if (mimeType == CloudFileUtil.getAudioType(mimeType)) {
			// 音频
			Intent audioIntent = new Intent(this, SsvideoPlayerActivity.class);
			Uri uri = Uri.fromFile(filePath);
			audioIntent.setData(uri);
			audioIntent.setAction(Intent.ACTION_VIEW);
			startActivity(audioIntent);
		} else {
			Intent intent = new Intent();
			// NEW_TASK is set only on this implicit intent, which leaves the app for an outside
			// viewer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(filePath);
			intent.setDataAndType(uri, mimeType);
			startActivityForResult(intent, REQUEST_NONE);
		}
	}

	/** 开始下载 */
	private void startDownload(String url) {
		// isDownloaded refreshes tempFile, so the null check below catches a null file name, or a
		// name that getCacheFile rejected for leaving cacheDir.
		if (isDownloaded()) {
			openFile(tempFile);
		} else {
			if (tempFile == null) {
				ToastUtil.show(this, "文件下载路径有误，无法下载文件");
				return;
			}
			if (downloadCallback != null) {
				downloader.download(CLOUD_FILE_TAG, url, tempFile.getPath(), downloadCallback);
				downloader.start();
			}
		}
	}

	/** 添加到书架 */
	private void addToBookshelf() {
		// Needs a non-empty file id. The binder's listener is given this activity.
		if (cloudFile == null) {
			return;
		}
		String id = cloudFile.getId();
		if (StringUtil.isEmpty(id)) {
			ToastUtil.show(this, "暂不支持收藏到书房");
			return;
		}
		ResourceBinder rb = new ResourceBinder(this);
		rb.setListener(new ResourceSendCallback(this));
		rb.bind();
	}

	/**
	 * Sends the resource as Gson JSON in the "resinfo" parameter to the URL built from userId and
	 * cfid. ResourceSendListener receives the application context, the resource and the cfid.
	 */
	void sendResourceInfo(Resource res, Long cfid) {
		Context ctx = getApplicationContext();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Gson gson = new Gson();
		params.add(new BasicNameValuePair("resinfo", gson.toJson(res)));
		shareTask = new WebAppRequest();
		shareTask.setParams(params);
		shareTask.setUrls(new String[] { ApiUrls.getResourceUrl(userId, cfid, 0) });
		shareTask.setCallback(new ResourceSendListener(this, ctx, res, cfid));
		shareTask.execute();

	}

	/**
	 * 生成资源信息
	 */
	public Resource buildResource(long cfid) {
		// Uses infoJsonStr whenever it is non-null, even when empty. forwardFile, by contrast,
		// falls back to the serialized cloudFile when the string is empty. Both key and id are the
		// cloud file id.
		Resource res = new Resource();
		res.setCataid("100000019"); // 系统云盘ID：100000019
		res.setCataName("云盘");

		if (infoJsonStr != null) {
			res.setContent(infoJsonStr);
		} else {
			res.setContent(JsonSerializer.getInstance().toJson(cloudFile));
		}
		res.setKey(cloudFile.getId());
		res.setCfid(cfid);
		res.setId(cloudFile.getId());
		res.setOwner(userId);
		res.setUnitId(userInfo.getUnitId());

		return res;
	}

	/** 转发文件 */
	private void forwardFile() {
		if (cloudFile == null) {
			return;
		}
		// Builds the forward payload. The author id and name each prefer the bundle values and
		// fall back to the file's own, and the user is attached only when some id was found.
		ForwardCloudFile cloud = new ForwardCloudFile();
		cloud.setCloudFile(cloudFile);
		cloud.setId(cloudFile.getId());
		if (StringUtil.isEmpty(infoJsonStr)) {
			cloud.setContent(JsonSerializer.getInstance().toJson(cloudFile));
		} else {
			cloud.setContent(infoJsonStr);
		}
		// 作者信息
		UserInfo user = new UserInfo();
		if (StringUtil.isEmpty(uid)) {
			user.setId(cloudFile.getAuthorUID());
		} else {
			user.setId(uid);
		}
		if (StringUtil.isEmpty(author)) {
			user.setRealName(cloudFile.getAuthor());
		} else {
			user.setRealName(author);
		}

		SourceData source = new SourceData();
		source.setSourceType(18);
		source.setForwardCloudFile(cloud);
		if (!StringUtil.isEmpty(user.getId())) {
			source.setUser(user);
		}
		ForwardUtil.forward(this, source);
	}

	/** 确认删除 */
	private void confirmDelete() {
		// The message embeds the file name, so cloudFile must be non-null. Both buttons' listeners
		// receive this activity.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("确定删除" + cloudFile.getName() + "吗??");
		dialog.setNegativeButton("取消", new CancelDeleteListener(this));
		dialog.setPositiveButton("确定", new ConfirmDeleteListener(this));
		dialog.show();
	}

	/**
	 * Connects LoaderManager to DataLoader: each loader reports to the activity's
	 * onCompleteInBackground. deliverResult hides the progress bar, destroys the loader so its id
	 * can be reused by a later delete, and dispatches the result by id.
	 */
	class LoaderCallback implements LoaderManager.LoaderCallbacks {

		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(CloudFileDetailActivity.this, args);
			loader.setOnCompleteListener(CloudFileDetailActivity.this);
			return loader;
		}

		public void deliverResult(Loader<Result> loader, Result result) {
			progressBar.setVisibility(View.GONE);
			loaderManager.destroyLoader(loader.getId());
			handleLoaderResult(loader.getId(), result);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			deliverResult(loader, (Result) data);
		}
	};

	/** 删除 */
	@Override
	public void onCompleteInBackground(int id, Result result) {
		// Parses only non-empty responses. With empty raw data, the Result keeps its current
		// status and message, which handleDeleteResult then reads.
		if (!StringUtil.isEmpty(result.getRawData())) {
			switch (id) {
			case LOADER_ID:
				parseResponse(result);
				break;
			}
		}
	}

	/**
	 * Copies "message" and "status" from the JSON body onto the Result. optInt gives 0 when status
	 * is absent, so only a body with status 1 counts as success. Malformed JSON is logged and
	 * leaves the Result unchanged.
	 */
	private void parseResponse(Result result) {
		try {
			if (result.getRawData() != null) {
				JSONObject jsonObject = new JSONObject(result.getRawData());
				String message = jsonObject.optString("message");
				int status = jsonObject.optInt("status");
				result.setMessage(message);
				result.setStatus(status);
			} else {
				result.setMessage("无法解析的服务端数据");
				result.setStatus(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleLoaderResult(int id, Result result) {
		switch (id) {
		case LOADER_ID:
			handleDeleteResult(result);
			break;
		}
	}

	private void handleDeleteResult(Result result) {
		// Status 1 is success: the deleted file goes back to the caller and the screen closes. Any
		// other status shows the server message.
		if (result.getStatus() == 1) {
			Intent data = new Intent();
			data.putExtra("deleteFile", cloudFile);
			setResult(RESULT_DELETED, data);
			finish();
		} else {
			ToastUtil.show(this, result.getMessage());
		}
	}
}
