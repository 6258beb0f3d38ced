package com.dradador.cy.module.sys.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradador.cy.R;
import com.dradador.cy.common.utils.FileUtil;
import com.dradador.cy.module.BaseActivity;
import com.dradador.cy.widget.imageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片上传选择界面
 */
public class WebViewFileChooserUI extends BaseActivity implements View.OnClickListener{

	/**
	 * The camera and the gallery share this one code. onActivityResult tells them apart by whether
	 * a data URI came back.
	 */
	private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
	private TextView camera;
	private TextView album;
	private TextView cancel;
	
	private File dirFile;
	/**
	 * This is set only when the camera is chosen, and kept when the screen is recreated. It is the
	 * file the camera writes to, and the one returned when no URI comes back.
	 */
	private  File picFile;//相机拍照照片存储路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_pic_layout);
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		//设置对话框
		setUpView();
		//缓冲路径
	     dirFile  =StorageUtils.getCacheDirectory(this);
	     
		//初始化相关View
		camera  = (TextView) findViewById(R.id.bu_take_picture);
		album = (TextView) findViewById(R.id.bu_check_picture);
		cancel = (TextView) findViewById(R.id.cancle);
		//设置监听事件
		camera.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
	}
	
	private void setUpView() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = display.getWidth();// 设置Dialog的宽度为屏宽
		getWindow().setAttributes(layoutParams);

		getWindow().setGravity(Gravity.BOTTOM);// 底部

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//处理返回的图片数据
		Uri uri=null;
		if((requestCode==REQUEST_UPLOAD_FILE_CODE)&&resultCode==RESULT_OK){
			if(data!=null){
				uri = data.getData();
			}
			// A gallery pick gives a content URI, which is turned into a file URI. A capture with
			// EXTRA_OUTPUT gives none, so picFile is returned; with neither the caller gets
			// RESULT_CANCELED.
			if(uri!=null){
				//说明是图片选择
				String  picPath=FileUtil.getPicPath(this, uri);
				System.out.println("imgPath = "+picPath);
				// No result is set here, so the caller receives the default RESULT_CANCELED.
				if(picPath==null){
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				File file = new File(picPath);
				uri = Uri.fromFile(file);
				WebViewFileChooserUI.this.setResult(RESULT_OK, new Intent().setData(uri));
			}else if(picFile!=null){
				uri = Uri.fromFile(picFile);
				WebViewFileChooserUI.this.setResult(RESULT_OK, new Intent().setData(uri));
			}
		}else{
			// Any other request code or a non-OK result reports cancellation with a null URI.
			WebViewFileChooserUI.this.setResult(RESULT_CANCELED, new Intent().setData(null));
		}
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//拍照添加图片
			case R.id.bu_take_picture:
				// The name comes from the current millis, e.g. 1234567890123.jpg, inside the cache
				// directory chosen in onCreate.
				picFile = new File(dirFile.getAbsoluteFile(),System.currentTimeMillis()+".jpg");
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(cameraIntent, REQUEST_UPLOAD_FILE_CODE);
				break;
			//从相册添加图片
			case R.id.bu_check_picture:
				Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(imgIntent, REQUEST_UPLOAD_FILE_CODE);
				break;
			//取消图片添加
			case R.id.cancle:
				finish();
				break;
		}
		
	}
	
}
