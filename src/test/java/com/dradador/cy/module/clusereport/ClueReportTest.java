/*
 * Exercises the clue report flow under StubRunner: the notice screen that routes to login or to
 * the form, adding pictures from a picker or the camera, recording or picking a video, the field
 * checks before publishing, and the two-level department requests. Pictures and videos are files
 * of a chosen length made by file(), and results are fed back through receiveResult as if the
 * picker, camera or recorder had answered. Each test starts with the demo account logged in, and a
 * published report is checked against the complaints the EconsoleServer holds for the account's
 * guid.
 */
package com.dradador.cy.module.clusereport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.clusereport.request.CityFenJuRequest;
import com.dradador.cy.module.clusereport.request.CityPoliceRequest;
import com.dradador.cy.module.clusereport.request.OneKeyForAlarmActivity;
import com.dradador.cy.module.profile.ui.LoginUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.EconsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class ClueReportTest {
	/**
	 * Set in logIn; the publishing test reads the stored complaints from it.
	 */
	private EconsoleServer server;
	/**
	 * The report form under test, set by openForm() or built from the notice's intent.
	 */
	private CluserReportActivity ui;

	@Before
	public void logIn() {
		server = StubRunner.server();
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "demo", "demo123", 1);
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
	}

	private void openForm() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CluserReportActivity.class)
				.putExtra("tel", "13812345678").putExtra("name", "张明");
		// The form reads tel and name from its intent, just as it does when the notice opens it.
		ui = Robolectric.buildActivity(CluserReportActivity.class, intent).setup().get();
	}

	/** A file of the given size, as a camera or recorder leaves it. */
	private static File file(File file, long size) throws Exception {
		// mkdirs lets the path sit in a folder that does not exist yet, such as a camera's output
		// path.
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength gives the file exactly size bytes, and the size checks below read only
			// that.
			out.setLength(size);
		}
		return file;
	}

	/** Clicks and lets the main thread run what the click posted (dialog answers, ButterKnife). */
	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the dialog with one of its two ways; returns the picker or camera it started. */
	private Intent choose(int button) {
		// The latest dialog is cast to AlertDialog, so the caller must have just opened the
		// two-button chooser.
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button));
		// Reads the for-result queue because the form starts the picker or camera for a result,
		// and receiveResult must be given that same intent.
		return shadowOf(ui).getNextStartedActivityForResult().intent;
	}

	private void result(Intent started, Intent data) {
		// Answers with RESULT_OK to the exact intent that was started, so the activity can match
		// it to its request.
		shadowOf(ui).receiveResult(started, Activity.RESULT_OK, data);
	}

	private List<String> cells() {
		GridView grid = (GridView) ui.findViewById(R.id.image_girde);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The adapter's items are strings: the picture paths, plus one trailing entry that is
			// not a path while fewer than three pictures are shown.
			cells.add((String) grid.getAdapter().getItem(i));
		}
		return cells;
	}

	private void addPicture(int way, File picked) throws Exception {
		GridView grid = (GridView) ui.findViewById(R.id.image_girde);
		int before = cells().size();
		// Closes any loading dialog left by the previous upload, which would otherwise be the
		// latest dialog that choose() casts and answers.
		DialogUtil.closeLoadDialog();
		// Clicks the last cell, the trailing entry that opens the chooser; with one cell, that is
		// position 0.
		grid.performItemClick(null, before - 1, before - 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = choose(way);
		// Positive is the picker, answered with the file's uri; negative is the camera, whose file
		// is made at EXTRA_OUTPUT and whose result carries no data.
		if (way == AlertDialog.BUTTON_POSITIVE) {
			result(started, new Intent().setData(Uri.fromFile(picked)));
		} else {
			Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// A 2048-byte file at the output path the camera intent names.
			file(new File(output.getPath()), 2048);
			result(started, null);
		}
	}

	private void type(int id, String text) {
		((EditText) ui.findViewById(id)).setText(text);
	}

	@Test
	public void theNoticeSendsALoggedOutUserToLoginAndALoggedInOneToTheForm() {
		// Logged out, the notice starts LoginUI and stays open; logged in, it starts the form and
		// finishes.
		SharePrefManager.setIsLogin(false);
		OneKeyForAlarmActivity notice = Robolectric.buildActivity(OneKeyForAlarmActivity.class).setup().get();
		click(notice.findViewById(R.id.readAndAgree));
		assertEquals(LoginUI.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertFalse(notice.isFinishing());

		SharePrefManager.setIsLogin(true);
		click(notice.findViewById(R.id.readAndAgree));
		Intent form = shadowOf(notice).getNextStartedActivity();
		// The form is built from the intent the notice started, so the tel and name come from what
		// the notice supplied.
		ui = Robolectric.buildActivity(CluserReportActivity.class, form).setup().get();
		assertEquals("13812345678", ((EditText) ui.findViewById(R.id.alarm_tel)).getText().toString());
		assertEquals("张明", ((EditText) ui.findViewById(R.id.alarm_name)).getText().toString());
		assertTrue(notice.isFinishing());
	}

	@Test
	public void threePicturesAreUploadedToOneReportThatIsPublished() throws Exception {
		// Clearing the saved account makes getAccount() null, so the wait below is for this login
		// and not the demo one from logIn.
		AccountModule.getModule().saveAccountMsg(null);
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "zhaoqiang", "zhao123", 1);
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
		openForm();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		addPicture(AlertDialog.BUTTON_POSITIVE, file(new File(dir, "a.jpg"), 1024));
		StubRunner.idleUntil(() -> cells().size() == 2);
		// After one picture, the grid holds that path and then the trailing entry.
		assertEquals(Arrays.asList(new File(dir, "a.jpg").getAbsolutePath(), "2130837718"), cells());
		// null is enough for the camera way, whose file is made at EXTRA_OUTPUT.
		addPicture(AlertDialog.BUTTON_NEGATIVE, null);
		StubRunner.idleUntil(() -> cells().size() == 3);
		addPicture(AlertDialog.BUTTON_POSITIVE, file(new File(dir, "c.jpg"), 1024));
		// With three pictures the trailing entry is dropped, leaving exactly three paths.
		StubRunner.idleUntil(() -> !cells().contains("2130837718"));
		assertEquals(3, cells().size());
		assertFalse(cells().contains("2130837718"));

		type(R.id.alarm_title, "非法营运");
		type(R.id.alarm_content, "新华路口有黑车长期揽客");
		type(R.id.alarm_personal_Id, "110105199001011232");
		type(R.id.alarm_family_address, "朝阳区新华路1号");
		// radio_anonymous is what gives isAnonymous 1 in the stored complaint.
		click(ui.findViewById(R.id.radio_anonymous));
		click(ui.findViewById(R.id.btn_publish));
		StubRunner.idleUntil(ui::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The last complaint for the account's guid is the one just published.
		List<JSONObject> mine = JSON.parseArray(server.complaintsOf(AccountModule.getModule().getAccount().getGuid()),
				JSONObject.class);
		JSONObject complaint = mine.get(mine.size() - 1);
		// attachments counts the three uploaded pictures on this single report.
		assertEquals(3, complaint.getIntValue("attachments"));
		assertEquals(1, complaint.getIntValue("isAnonymous"));
		// temp2 holds the phone number that came from the tel extra.
		assertEquals("13812345678", complaint.getString("temp2"));
		assertEquals("110105199001011232", complaint.getString("userCode"));
		assertEquals("朝阳区新华路1号", complaint.getString("address"));
	}

	@Test
	public void aFailedUploadToasts() throws Exception {
		openForm();
		// A path that does not exist makes the upload fail, and the grid keeps only its trailing
		// entry.
		addPicture(AlertDialog.BUTTON_POSITIVE, new File("/nowhere/gone.jpg"));
		StubRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("2130837718"), cells());
	}

	private static void backCamera() {
		// Registers a back camera at index 0 and a QUALITY_HIGH camcorder profile for it, so the
		// recorder screen has a camera and a profile to record with.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 30, 8000000, 1920, 1080, 3, 96000, 44100, 1));
	}

	@Test
	public void aRecordedVideoIsUploadedShownAndPlayed() throws Exception {
		backCamera();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openForm();
		click(ui.findViewById(R.id.im_video));
		// Negative opens the recorder for a result, and the same intent then builds RecordVideoUi.
		Intent started = choose(AlertDialog.BUTTON_NEGATIVE);
		RecordVideoUi recorder = Robolectric.buildActivity(RecordVideoUi.class, started).setup().get();
		click(recorder.findViewById(R.id.stop));
		Intent recorded = shadowOf(recorder).getResultIntent();
		// The recorder returns its file path in filepath; the test makes a 300000-byte file and
		// one frame at that path.
		String path = recorded.getStringExtra("filepath");
		file(new File(path), 300000);
		ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));

		result(started, recorded);
		// 300000 bytes is under one megabyte yet shows as 1; compare 5500000 showing as 5 below.
		assertEquals("(1/20M)", ((TextView) ui.findViewById(R.id.video_size)).getText().toString());
		// The replay layout shows once the video has been handled, and the record button is
		// hidden.
		StubRunner.idleUntil(() -> ui.findViewById(R.id.video_replay_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ui.findViewById(R.id.im_video).getVisibility());

		click(ui.findViewById(R.id.im_videoplay));
		Intent play = shadowOf(ui).getNextStartedActivity();
		assertEquals(path, play.getStringExtra("filepath"));
		// The player must stay open when given the recorded path.
		assertFalse(Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get().isFinishing());
	}

	@Test
	public void theRecorderNeedsStorageAndRecordsAgainWhenItComesBack() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Without mounted storage, the recorder finishes in onCreate and shows a toast.
		assertTrue(Robolectric.buildActivity(RecordVideoUi.class).create().get().isFinishing());
		assertEquals("存储卡不可用，无法录制视频", ShadowToast.getTextOfLatestToast());

		backCamera();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<RecordVideoUi> controller = Robolectric.buildActivity(RecordVideoUi.class).setup();
		RecordVideoUi recorder = controller.get();
		SurfaceHolder holder = ((SurfaceView) recorder.findViewById(R.id.surfaceview)).getHolder();
		// Surface callbacks are called by hand: pause and stop with the surface destroyed, then
		// restart, resume and a new surface must leave the recorder recording again.
		recorder.surfaceCreated(holder);
		controller.pause().stop();
		recorder.surfaceDestroyed(holder);
		controller.restart().resume();
		recorder.surfaceCreated(holder);
		// mediaRecorder is read by reflection, so renaming that field breaks this test.
		MediaRecorder again = ReflectionHelpers.getField(recorder, "mediaRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(again).getState());
	}

	/** Picks a video from the gallery: a media uri whose DATA column holds the rows. */
	private void pickVideo(String name, Object[][] rows) {
		click(ui.findViewById(R.id.im_video));
		Intent started = choose(AlertDialog.BUTTON_POSITIVE);
		// The uri is registered with a cursor on the resolver, so the form gets the path from the
		// DATA column of the query.
		Uri uri = Uri.parse("content://gallery.example/video/" + name);
		RoboCursor cursor = new RoboCursor();
		// A single DATA column; an empty rows array means the query finds no row.
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(rows);
		shadowOf(ui.getContentResolver()).setCursor(uri, cursor);
		result(started, new Intent().setData(uri));
	}

	private void pickVideo(File file) {
		pickVideo(file.getName(), new Object[][] { { file.getAbsolutePath() } });
	}

	private String videoSize() {
		return ((TextView) ui.findViewById(R.id.video_size)).getText().toString();
	}

	@Test
	public void aPickedVideoOver20MbIsRefusedAndTheSizeShowsWholeMegabytes() throws Exception {
		openForm();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// 20 × 1048576 + 1 is one byte over 20 MB, and it is refused with a toast.
		pickVideo(file(new File(dir, "big.mp4"), 20 * 1048576 + 1));
		assertEquals("视频大小超过20M，无法上传", ShadowToast.getTextOfLatestToast());
		pickVideo(file(new File(dir, "mid.mp4"), 5500000));
		assertEquals("(5/20M)", videoSize());
		// With no row for the uri, the size label keeps the previous 5.
		pickVideo("gone.mp4", new Object[0][]);
		assertEquals("(5/20M)", videoSize());
		click(ui.findViewById(R.id.im_video));
		// A file uri with no content row still works, giving 3 for exactly 3 × 1048576 bytes.
		result(choose(AlertDialog.BUTTON_POSITIVE), new Intent().setData(Uri.fromFile(file(new File(dir, "small.mp4"), 3 * 1048576))));
		assertEquals("(3/20M)", videoSize());
	}

	@Test
	public void publishStopsAtTheFirstEmptyFieldAndToastsARefusal() {
		openForm();
		// Each step leaves exactly one of tel, title and content empty and expects the refusal
		// toast for that field.
		String[][] steps = { { "", "标题", "内容", "手机号码不能为空" }, { "13812345678", "", "内容", "标题不能为空" },
				{ "13812345678", "标题", "", "举报内容不能为空" } };
		for (String[] step : steps) {
			type(R.id.alarm_tel, step[0]);
			type(R.id.alarm_title, step[1]);
			type(R.id.alarm_content, step[2]);
			click(ui.findViewById(R.id.btn_publish));
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// The last step left content empty, so the counter shows all 200 characters left.
		assertEquals("(还可输入200/200)", ((TextView) ui.findViewById(R.id.show_text_last)).getText().toString());

		// An unknown guid makes the publish fail with 提交失败 while the form stays open.
		AccountModule.getModule().getAccount().setGuid("no-such-user");
		type(R.id.alarm_content, "内容");
		click(ui.findViewById(R.id.btn_publish));
		StubRunner.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ui.isFinishing());
	}

	@Test
	public void departmentsComeInTwoLevels() {
		// One handler serves both requests, so the reply count tells the two waits apart.
		final List<String> replies = new ArrayList<String>();
		ResultHandler handler = new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				replies.add(response);
			}
		};
		new CityPoliceRequest(RuntimeEnvironment.getApplication(), handler).start();
		StubRunner.idleUntil(() -> replies.size() == 1);
		// The city request's list has 双塔分局 at index 1.
		assertEquals("双塔分局", JSON.parseArray(replies.get(0)).getJSONObject(1).getString("name"));
		// The second level is asked for with a code and returns the exact JSON of two entries,
		// each with a code and a name.
		new CityFenJuRequest(RuntimeEnvironment.getApplication(), handler, "211302010000").start();
		StubRunner.idleUntil(() -> replies.size() == 2);
		assertEquals("[{\"code\":\"211302010100\",\"name\":\"城关派出所\"},{\"code\":\"211302010200\",\"name\":\"站前派出所\"}]",
				replies.get(1));
	}
}
