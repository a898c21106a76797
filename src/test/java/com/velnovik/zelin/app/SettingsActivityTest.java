/*
 * Robolectric tests of SettingsActivity and the screens it opens, plus the profile and feedback
 * screens, all for user 1, who is logged in by setUp. The tests cover the name edit, the picture
 * upload, the information pages, logout, both answers to the version check and the feedback form.
 * Uploads and pages are fetched back from the server to compare bytes and headings, and the
 * feedback form is read from StubServer.forms. ZeLinApp.isDownload is static and the version test
 * expects it to turn true, so setUp clears it.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovik.zhuanjie.services.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;
import ll.formwork.util.ZeLinApp;
import stub.StubServer;

/** Settings and the screens it opens, and the profile and feedback screens that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private StubServer server;
	private SharedPreferencesUtil prefs;

	@Before
	public void setUp() {
		// The returned StubServer is kept so the feedback test can read the forms it received.
		server = Host.startServer();
		prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		prefs.setUid("1");
		prefs.setUserName("张伟");
		prefs.setIsLog(true);
		Static.isLog = true;
		ZeLinApp.isDownload = false;
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	private static String started() {
		return Host.nextStarted().getComponent().getClassName();
	}

	/**
	 * Reads a whole response, so served pictures and pages can be compared.
	 */
	private static byte[] get(String url) throws Exception {
		return new URL(url).openStream().readAllBytes();
	}

	/** The picker's answer: a picture from the stub's images, as a file. */
	private static Intent pickedPhoto(Activity activity) throws Exception {
		// The result carries a file path, so the picture is copied into a temp file. The started
		// request must target SelectPicActivity. The request's intent is returned.
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), StubServer.class.getResourceAsStream("img/house1.png").readAllBytes());
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), request.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("photo_path", photo.getPath()));
		return request.intent;
	}

	@Test
	public void theNameIsEditedOnItsOwnScreen() {
		Host.open(SettingsActivity.class).findViewById(R.id.rl_settings_dataUpdata).performClick();
		assertEquals(UpdataMeInfoActivity.class.getName(), started());
		// nextStarted yields only the intent, so the edit screen is opened separately. The name is
		// saved trimmed, and the screen finishes within 3 s.
		UpdataMeInfoActivity edit = Host.open(UpdataMeInfoActivity.class);
		((EditText) edit.findViewById(R.id.et_updataMeInfo_userName)).setText(" 张大伟 ");
		edit.findViewById(R.id.bt_updataMeInfo_commit).performClick();
		assertTrue(Host.waitFor(edit::isFinishing, 3000));
		assertEquals("张大伟", prefs.getUserName());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedPictureIsUploadedStoredAndServedBack() throws Exception {
		SettingsActivity settings = Host.open(SettingsActivity.class);
		settings.findViewById(R.id.rl_settings_PicUpdata).performClick();
		pickedPhoto(settings);
		// The picture is uploaded and its stored path starts with "upload/"; that path, fetched
		// through Static.getImgUrl, returns the same bytes as the picked file.
		assertTrue(Host.waitFor(() -> prefs.getUserImage().startsWith("upload/"), 3000));
		assertEquals("头像修改成功！", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(StubServer.class.getResourceAsStream("img/house1.png").readAllBytes(),
				get(Static.getImgUrl(prefs.getUserImage())));
	}

	@Test
	public void theRowsOpenPasswordAboutRulesAndFeedback() throws Exception {
		SettingsActivity settings = Host.open(SettingsActivity.class);
		settings.findViewById(R.id.rl_settings_passwordUpdata).performClick();
		assertEquals(CenterPassActivity.class.getName(), started());
		settings.findViewById(R.id.rl_settings_question_feedback).performClick();
		assertEquals(HelpMeRightsActivity.class.getName(), started());

		settings.findViewById(R.id.rl_settings_aboutUsUpdata).performClick();
		Activity about = Host.open(Host.nextStarted());
		settings.findViewById(R.id.rl_settings_integralRule).performClick();
		Activity rules = Host.open(Host.nextStarted());
		assertTrue(rules instanceof WebViewShareActivity);
		// Each pair holds a page's heading and its path: the loaded URL must be Static.getURL of
		// the path, and the served page must contain that heading.
		String[][] pages = { { "关于我们", Static.urlgetOwnerInfoPage }, { "积分规则", Static.urlIntegralRule } };
		Activity[] screens = { about, rules };
		for (int i = 0; i < 2; i++) {
			String url = shadowOf((WebView) screens[i].findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(Static.getURL(pages[i][1]), url);
			assertTrue(new String(get(url), "UTF-8").contains("<h1>" + pages[i][0] + "</h1>"));
		}
	}

	@Test
	public void logoutClearsTheLoginAndTheRowsThenAskForIt() {
		SettingsActivity settings = Host.open(SettingsActivity.class);
		// Logout finishes the screen and clears both the static and the stored login flag.
		settings.findViewById(R.id.bt_settings_exitLogin).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(Static.isLog || prefs.getIsLog());

		settings = Host.open(SettingsActivity.class);
		for (int id : new int[] { R.id.rl_settings_dataUpdata, R.id.rl_settings_PicUpdata,
				R.id.rl_settings_passwordUpdata, R.id.rl_settings_aboutUsUpdata }) {
			// The reset makes each round's toast its own.
			ShadowToast.reset();
			settings.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started());
			assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aNewerVersionIsDownloadedWithItsProgressShown() {
		SettingsActivity settings = Host.open(SettingsActivity.class);
		settings.findViewById(R.id.rl_settings_versionUpdata).performClick();
		// A newer version brings up a dialog. Its confirm button starts UpdateVersionActivity,
		// sets isDownload and the download address of the 1.1 package.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(R.id.bt_alertexit_sure).performClick();
		assertEquals(UpdateVersionActivity.class.getName(), started());
		assertTrue(ZeLinApp.isDownload);
		assertTrue(Static.versionDLUrl.endsWith("/download/zelin-1.1.apk"));

		// the system's part: DownloadService bound to whoever binds it
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, DownloadService.class), service.onBind(null));
		UpdateVersionActivity update = Host.open(UpdateVersionActivity.class);
		assertFalse("the progress screen stays up", update.isFinishing());
		// The progress screen finishes by itself once the download reaches 100%, leaving a
		// 65536-byte file.
		assertTrue(Host.waitFor(update::isFinishing, 5000));
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_alert_load)).getProgress());
		assertEquals("当前进度 ： 100%", ((TextView) update.findViewById(R.id.tv_alert_loading_percent)).getText());
		assertEquals(65536, new File(service.getExternalFilesDir(null), "zhuanjie.apk").length());
	}

	@Test
	public void theNewestVersionInstalledOnlyShowsAToast() {
		// With installed version 1.1, the check reports the newest version, and no dialog appears.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
		Host.open(SettingsActivity.class).findViewById(R.id.rl_settings_versionUpdata).performClick();
		assertTrue(Host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theProfileScreenSavesPictureAndNicknameAndItsBackArrowWorks() throws Exception {
		SetPeopleInfoActivity info = Host.open(SetPeopleInfoActivity.class);
		EditText nick = (EditText) info.findViewById(R.id.info_nike);
		// The profile screen starts with the stored name; item3 saves the picked picture and the
		// new nickname, then finishes.
		assertEquals("张伟", nick.getText().toString());
		info.findViewById(R.id.info_img_head).performClick();
		pickedPhoto(info);
		nick.setText("伟哥");
		info.findViewById(R.id.item3).performClick();
		assertTrue(Host.waitFor(info::isFinishing, 3000));
		assertEquals("伟哥", prefs.getUserName());
		assertTrue(prefs.getUserImage().startsWith("upload/u1-"));

		info = Host.open(SetPeopleInfoActivity.class);
		info.findViewById(R.id.back_image_left).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void feedbackIsSentAndStored() {
		FeedBackInfoActivity feedback = Host.open(FeedBackInfoActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加地图找房");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertTrue(Host.waitFor(feedback::isFinishing, 3000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// forms("feedback") holds the submitted forms in order; index 0 is this one, with the
		// content and the stored user name.
		assertEquals("希望增加地图找房", server.forms("feedback").get(0).get("content"));
		assertEquals("张伟", server.forms("feedback").get(0).get("username"));
	}
}
