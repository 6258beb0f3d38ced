/*
 * Runs a report form where the user enters contact details, a title and a body, picks anonymous or
 * named, and attaches up to three photos and a video. Each attachment is uploaded as soon as it is
 * chosen: the picker or camera result arrives in onActivityResult, upload posts the file, and one
 * of two handlers updates the grid or the video preview on the main thread. The first successful
 * upload's response supplies currentReportID, which publish later sends with the form fields.
 * picFile and videoFilePath are shared between the result code and the handlers, so they must
 * still name the uploaded file when the reply arrives.
 */
package com.dradador.cy.module.clusereport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradador.cy.R;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.cache.FileManager;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.UriUtil;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.clusereport.adapter.GalleryAdapter;
import com.dradador.cy.module.clusereport.request.PublishRequest;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CluserReportActivity extends AbsActionbarActivity implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.alarm_name)
	EditText alarm_name;
	@Bind(R.id.alarm_tel)
	EditText alarm_tel;
	@Bind(R.id.alarm_personal_Id)
	EditText alarm_personal_Id;
	@Bind(R.id.alarm_family_address)
	EditText alarm_family_address;

	@Bind(R.id.alarm_title)
	EditText alarm_title;
	@Bind(R.id.alarm_content)
	EditText alarm_content;

	@Bind(R.id.video_replay_layout)
	FrameLayout video_replay_layout;
	@Bind(R.id.rg_anonymous)
	RadioGroup rg_anonymous;

	@Bind(R.id.im_video)
	ImageView im_video;
	@Bind(R.id.image_girde)
	GridView imageGride;
	@Bind(R.id.im_videoThumbnail)
	ImageView im_videoThumbnail;
	@Bind(R.id.show_text_last)
	TextView showTextLast;
	@Bind(R.id.video_size)
	TextView video_size;

	private String cityFenjuCode;
	private String cityPoliceCode;
	private String mCityFenJu[];
	private String mCityFenJuCode[];
	private String mCityPolice[];
	private String mCityPoliceCode[];
	/**
	 * Starts empty and is set from the "data" field of the first successful upload reply, photo or
	 * video. Later replies leave it unchanged. If reading that field fails, it stays empty, so the
	 * next successful upload tries again.
	 */
	private String currentReportID="";
	/**
	 * Request codes passed to startActivityForResult. Each code selects a branch in
	 * onActivityResult, so the four values must stay distinct.
	 */
	private int INTENT_PHOTORESOULT = 110;
	private int INTENT_LOCALPHOTO = 113;

	private int INTENT_VIDEORESULT = 111;
	private int INTENT_VIDEORESULT_BENDI = 112;
	int isAnonymous=0;
	private boolean first;
	private File dirFile;
	/**
	 * Character budget for the report body. last_count is recomputed on each edit as max_count
	 * minus the current length.
	 */
	private int last_count = 200;
	private int max_count = 200;

	ProgressDialog pd;
	protected GalleryAdapter gAdapter;
	/**
	 * Paths of the uploaded photos shown in the grid. The fixed marker entry added in onCreate is
	 * kept last while it is present.
	 */
	protected List<String> images;
	private String videoFilePath;
	/**
	 * Receives the photo upload result. A what of 0 means success with a JSONObject in obj, and -1
	 * means failure. Any other value only closes the loading dialog.
	 */
	private Handler uploadPichandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				// Inserts before the last entry, so the marker stays at the end. Trace: [M]
				// becomes [p1, M], then [p1, p2, M], then [p1, p2, p3, M]. That list has size 4,
				// so the marker is removed, leaving three photos and no add tile.
				images.add(images.size() - 1, picFile.getAbsolutePath());

				if(images.size()>=4){
					images.remove(images.size()-1);
				}
				
				gAdapter.notifyDataSetChanged();
				if (TextUtils.isEmpty(currentReportID)) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						currentReportID = obj.getString("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case -1:
				Toast.makeText(BaseApplication.getInstance(), "图片上传失败!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			DialogUtil.closeLoadDialog();

		};
	};
	private File picFile;
	/**
	 * Receives the video upload result with the same what/obj convention as the photo handler. It
	 * reads videoFilePath when the reply arrives rather than when the upload starts.
	 */
	private Handler uploadVideohandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:

				// The preview replaces the record button only when a frame can be read. If
				// getVideoThumbnail returns null, the record button stays visible.
				Bitmap bitmap = getVideoThumbnail(videoFilePath);
				if (bitmap != null) {
					video_replay_layout.setVisibility(View.VISIBLE);
					im_video.setVisibility(View.GONE);
					im_videoThumbnail.setImageBitmap(bitmap);
				}
				if (TextUtils.isEmpty(currentReportID)) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						currentReportID = obj.getString("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case -1:
				Toast.makeText(BaseApplication.getInstance(), "视频上传失败!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			DialogUtil.closeLoadDialog();

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clues_report);
		ButterKnife.bind(this);
		// Prefills phone and name from the launching intent's "tel" and "name" extras. An absent
		// extra sets the field to null text, which shows as empty.
		alarm_tel.setText(getIntent().getStringExtra("tel"));
		alarm_name.setText(getIntent().getStringExtra("name"));
		setTitle("违法举报");

		alarm_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Example: with 35 characters typed, last_count becomes 200 - 35 = 165, and both
				// numbers are formatted into the input_text_last string.
				int length = alarm_content.getText().toString().length();
				last_count = max_count - length;
				showTextLast.setText(String.format(
						getString(R.string.input_text_last), last_count,
						max_count) + ")");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		images = new ArrayList<String>();
		// Seeds the grid with the marker entry, which onItemClick uses to recognise the add tile.
		// The list must be created before the adapter is built on it.
		images.add("2130837718");

		gAdapter = new GalleryAdapter(this, images);
		imageGride.setAdapter(gAdapter);
		imageGride.setOnItemClickListener(this);

		// Cache directory where openCamera writes captured photos.
		dirFile = StorageUtils.getCacheDirectory(this);

		rg_anonymous.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// isAnonymous is sent to PublishRequest as 1 for the anonymous radio button and 0
				// for any other checked id.
				if(checkedId==R.id.radio_anonymous){
					isAnonymous = 1;
				}else{
					isAnonymous = 0;
				}
			}
		});
		alarm_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.alarm_content:
					// While a finger is on the report body, the parent view is told not to
					// intercept the touch so the field can scroll its own text. ACTION_UP hands
					// control back. Returning false lets the EditText still handle every event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
					break;
				}
				return false;
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the marker tile opens the picker dialog: its index in images must equal the clicked
		// id. Once the marker is removed, indexOf gives -1, and the id != -1 test stops any tile
		// from matching.
		if (id != -1 && images.indexOf("2130837718")==id) {
			new AlertDialog.Builder(this).setMessage("图片上传")
					.setPositiveButton("本地图片上传", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent iconIntent = new Intent(Intent.ACTION_GET_CONTENT);
							iconIntent.addCategory(Intent.CATEGORY_OPENABLE);
							iconIntent.setType("image/jpeg");
							startActivityForResult(iconIntent, INTENT_LOCALPHOTO);
						}
					})
					.setNegativeButton("拍摄图片上传", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								openCamera();
						}
					}).create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled pickers do nothing, and super is called only on success.
		if (resultCode == RESULT_OK) {

			if (requestCode == INTENT_VIDEORESULT) {
				DialogUtil.showNormalLoadDialog(this, "视频上传中", false);
				// The recorder returns the file path in its "filepath" extra. Upload starts at
				// once, and videoFile is then set so the size label below is refreshed.
				videoFilePath = data.getStringExtra("filepath");
				upload(false,new File(videoFilePath),uploadVideohandler);
				videoFile = new File(videoFilePath);
			}

			if (requestCode == INTENT_VIDEORESULT_BENDI) {
				Uri uri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				// The path comes from the media DATA column, or is the uri's own path when it has no
				// authority. A null or empty cursor ends result handling without an upload.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					//查询我们需要的数据
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					if (cursor == null){
						return;
					}
					int columnIndex = cursor.getColumnIndex(proj[0]);
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						return;
					}
					videoFilePath = cursor.getString(columnIndex);
					cursor.close();
				} else {
					videoFilePath = uri.getPath();
				}
				videoFile = new File(videoFilePath);
				// 20 * 1048576 = 20,971,520 bytes. A larger file is refused with a toast before
				// any loading dialog is shown or upload begins.
				if (videoFile.length() > 20 * 1048576) {
					// 如果文件大于20M 不予上传
					Toast.makeText(this, "视频大小超过20M，无法上传", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				DialogUtil.showNormalLoadDialog(this, "视频上传中", false);
				upload(false,new File(videoFilePath),uploadVideohandler);
			}
			// Runs after every successful result, photo results included, so while a video has
			// been chosen the size label is refreshed with that file's size.
			if (videoFile != null) {
				long size = videoFile.length() / 1048576 % (20 * 1048576);
				if (size < 1) {
					video_size.setText("(" + 1 + "/20M)");
				} else {
					video_size.setText("(" + size + "/20M)");
				}
			}

			if (requestCode == INTENT_PHOTORESOULT) {
				DialogUtil.showNormalLoadDialog(this, "图片上传中", false);
				// The camera wrote into the picFile that openCamera set before launching, and that
				// same file is uploaded. The compressed bitmap is kept in compressedBitmap.
				compressedBitmap = FileManager.compressPicture(this, picFile);
				upload(true, picFile, uploadPichandler);
			}
			if (requestCode == INTENT_LOCALPHOTO) {
				DialogUtil.showNormalLoadDialog(this, "图片上传中", false);
				Uri uri = data.getData();
				// picFile is replaced before the upload because uploadPichandler reads picFile's
				// path when the reply arrives.
				String picPath = UriUtil.getPathByUri4kitkat(this, uri);
				picFile = new File(picPath);
				upload(true, picFile, uploadPichandler);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the multipart parameters, with the file under "photos" or "video" and the user's guid
	 * and name when logged in, else empty strings. It then posts them to the attachment endpoint.
	 * The handler is expected to receive what 0 with a JSONObject on success and -1 on failure.
	 */
	private void upload(boolean isPic, File file,Handler handler) {
		AppUser appUser = AccountModule.getModule().getAccount();
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (isPic) {
			param.put("photos", file);
		}else {
			param.put("video", file);
		}
		if (SharePrefManager.isLogin() && null != appUser) {
			param.put("userGuid", appUser.getGuid());
			param.put("userName", appUser.getUserName());
		} else {
			param.put("userGuid", "");
			param.put("userName", "");
		}
		AbsRequest.MultipartRequest(
				param,
				UrlUtil.http(Config.HOST, Config.PORT,
						"econsole/api/complaint/attach/upload"), handler);
	}

	/**
	 * 获取视频的缩略图
	 * 
	 * @param filePath
	 *            视频的路径
	 * @return 视频的缩略图，失败时为null
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Any failure to open the file or read a frame is printed and leaves bitmap null. The
		// retriever is released in every case.
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) { // release() declares IOException from API 29 on
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * The photo goes to a cache file named by the current time in milliseconds, e.g.
	 * 1700000000000.jpg. picFile is set before launching so the INTENT_PHOTORESOULT branch uploads
	 * exactly that file.
	 */
	private void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		picFile = new File(dirFile.getAbsoluteFile(),
				System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, INTENT_PHOTORESOULT);
	}

	/**
	 * Drives the final submission UI. Start shows a "submitting" dialog and finish closes it.
	 * Success toasts and closes the screen, while failure only toasts, so the form stays filled
	 * for another try. Each override calls super after its own step.
	 */
	private ResultHandler resultHandler = new ResultHandler() {

		@Override
		protected void onSuccess(String content) {
			Toast.makeText(BaseApplication.getInstance(), "提交成功",
					Toast.LENGTH_SHORT).show();
			CluserReportActivity.this.finish();
			super.onSuccess(content);
		}

		@Override
		protected void onFailure(String errorMsg) {
			Toast.makeText(BaseApplication.getInstance(), "提交失败",
					Toast.LENGTH_SHORT).show();
			super.onFailure(errorMsg);
		}

		@Override
		protected void onStart() {
			DialogUtil.showLoadDialog(CluserReportActivity.this, "正在提交");
			super.onStart();
		}

		@Override
		protected void onFinish() {
			DialogUtil.closeLoadDialog();
			super.onFinish();
		}
	};

	@OnClick(R.id.im_video)
	public void recordVideo(ImageView im_video) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("视频上传")
				.setCancelable(true)
				.setPositiveButton("本地视频上传",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								Intent intent = new Intent();
								intent.setType("video/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent,
										INTENT_VIDEORESULT_BENDI);
							}
						})
				.setNegativeButton("拍摄视频上传",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								Intent intent = new Intent(
										CluserReportActivity.this,
										RecordVideoUi.class);
								startActivityForResult(intent,
										INTENT_VIDEORESULT);
							}
						});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@OnClick(R.id.im_videoplay)
	public void replay(ImageView im_videoplay) {
		Intent intent = new Intent(CluserReportActivity.this,
				PlayVideoActivity.class);
		// Passes the last chosen video path, which is null if no video has been chosen yet.
		intent.putExtra("filepath", videoFilePath);
		startActivity(intent);

	}

	@OnClick(R.id.btn_publish)
	public void publish(Button btn_publish) {

		// Checks phone, title and body in that order and stops at the first empty one with its own
		// toast. Personal ID and address may be empty. The name field is not among the values
		// passed to the request.
		if (TextUtils.isEmpty(alarm_tel.getText().toString())) {
			Toast.makeText(BaseApplication.getInstance(), "手机号码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(alarm_title.getText().toString())) {
			Toast.makeText(BaseApplication.getInstance(), "标题不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(alarm_content.getText().toString())) {
			Toast.makeText(BaseApplication.getInstance(), "举报内容不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// currentReportID is sent even if no attachment was uploaded, in which case it is still
		// the empty string.
		PublishRequest request = new PublishRequest(this, currentReportID,
				alarm_title.getText().toString(), alarm_content.getText().toString(),
				isAnonymous, alarm_tel.getText().toString(), alarm_personal_Id
				.getText().toString(), alarm_family_address.getText()
				.toString(), resultHandler);
		request.start();
	}

	@Override
	protected void onDestroy() {
		// Clears the bound view fields before the activity is torn down.
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	private Bitmap compressedBitmap = null;
	private File videoFile = null;

	/**
	 * Uploads a video on a background thread while a horizontal progress dialog is shown. It
	 * builds the same parameters as upload, posts them directly with HttpClient, and reports to
	 * uploadVideohandler with what 0 and the parsed reply, or -1.
	 */
	public void uploadVideo(final File file) {

		new AsyncTask<Void, Integer, Void>() {
			protected void onPreExecute() {
				pd = new ProgressDialog(CluserReportActivity.this);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("视频上传中...");
				pd.setCancelable(false);
				pd.show();
			};

			@Override
			protected void onProgressUpdate(Integer... values) {
				Log.i("jc", "执行了progress方法");
				// 做progress对话框的更新...
				pd.setProgress(values[0]);
			};

			protected Void doInBackground(Void... params) {
				AppUser appUser = AccountModule.getModule().getAccount();
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("video", file);
				if (SharePrefManager.isLogin() && null != appUser) {
					param.put("userGuid", appUser.getGuid());
					param.put("userName", appUser.getUserName());
				} else {
					param.put("userGuid", "");
					param.put("userName", "");
				}
				HttpPost httpPost = new HttpPost(UrlUtil.http(Config.HOST,
						Config.PORT, "econsole/api/complaint/attach/upload"));
				MultipartEntity reqEntity = new MultipartEntity();
				for (int i = 0; i < 4; i++) {
					publishProgress((i + 1) * 20);
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// File values become file parts and everything else becomes a text part via
				// toString. With this map, that means one file part and two string parts.
				for (String key : param.keySet()) {
					Object o = param.get(key);
					if (o instanceof File) {
						FileBody fb = new FileBody((File) o);
						reqEntity.addPart(key, fb);
					} else {
						try {
							reqEntity.addPart(key,
									new StringBody(o.toString()));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				httpPost.setEntity(reqEntity);
				Message message = new Message();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					// Registers the https scheme on port 443 with the default SSL socket factory,
					// so the post works if UrlUtil returns an https address.
					SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
					httpclient.getConnectionManager().getSchemeRegistry()
							.register(new Scheme("https", sf, 443));
					HttpResponse httpResponse = httpclient.execute(httpPost);
					// Only HTTP 200 counts as success. Any other status, or any exception while
					// sending or parsing the JSON, sends what -1 instead.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						publishProgress(100);
						pd.dismiss();

						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject object = new JSONObject(strResult);
						message.what = 0;
						message.obj = object;
						uploadVideohandler.sendMessage(message);
					} else {
						message.what = -1;
						uploadVideohandler.sendMessage(message);
					}
				} catch (Exception e) {
					message.what = -1;
					uploadVideohandler.sendMessage(message);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Closes the progress dialog once the background work returns, whichever path it
				// took.
				pd.dismiss();// 关闭进度条
			}
		}.execute();

	}

}
