/*
 * Shows a fixed help screen for the "电脑同步云盘" desktop-sync folder. onCreate inflates the layout,
 * then initViews sets the title and fills three tip views from the string constants, and the left
 * header button closes the screen.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.R;

public class CloudFileDescriptionActivity  extends BaseActivity implements
View.OnClickListener {

	/**
	 * initViews assigns these in the order download, share, client, so tip1 carries the download
	 * step and tip3 the client line.
	 */
	private static final String SHARE_TIP_TEXT = "拷贝文件到该文件夹，内容会同步显示在这里哦~";
	private static final String CLIENT_TIP_TEXT = "客户端软件（下载地址: pan.example）";
	private static final String DOWNLOAD_TIP_TEXT = "在电脑上下载\"电脑同步云盘\"客户端软件,电脑上会自动生成\"电脑同步云盘\"文件夹";
	private View descriptionLayout;
	private TextView titleView, tip1View, tip2View,tip3View;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_file_description);
		initViews();
	}
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.btnLeft);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("电脑同步云盘");
		tip1View = (TextView) findViewById(R.id.tvTip1);
		tip2View = (TextView) findViewById(R.id.tvTip2);
		tip3View = (TextView)findViewById(R.id.tvTip3);
		descriptionLayout = findViewById(R.id.description_layout);
		// Made visible explicitly so the tips show whatever visibility the layout gives this
		// container.
		descriptionLayout.setVisibility(View.VISIBLE);
		tip1View.setText(DOWNLOAD_TIP_TEXT);
		tip2View.setText(SHARE_TIP_TEXT);
		tip3View.setText(CLIENT_TIP_TEXT);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any other id falls through the switch
		// with no effect.
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		}
	}

}
