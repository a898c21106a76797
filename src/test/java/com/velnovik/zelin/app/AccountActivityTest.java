/*
 * Drives the login, register, forgotten-password and change-password screens through Robolectric
 * against a fresh stub server for each test. The tests check the toasts, whether each screen
 * finishes, and what the preferences store. Every step types into fields, clicks, then runs the
 * main looper until a toast appears or 3 s pass. SMS codes are read back from the stub server with
 * lastCode, so no test depends on their values. One test records the raw requests to check how
 * passwords are sent.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Vector;

import ll.formwork.util.Static;
import stub.StubServer;

/** Register, login, forgotten and changed password against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
	/**
	 * Replaced before each test; lastCode reads the code it sent to a phone number.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
		// The logged-in flag is static, so it is cleared here or it would carry over from the
		// previous test.
		Static.isLog = false;
	}

	@After
	public void tearDown() {
		// Host.startServer stops any running server too, but stopping here also frees the port
		// after the last test.
		Host.stopServer();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks a view, then runs the looper until the reply's toast or the screen's end. */
	private static String click(Activity a, int id) {
		// The reset keeps a toast from an earlier click from counting as this click's reply. If no
		// toast comes within 3 s, the result is null.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
		return ShadowToast.getTextOfLatestToast();
	}

	private static LoginActivity login(String phone, String password) {
		// Opens a new LoginActivity on each call; the caller reads the outcome from isFinishing or
		// from the latest toast.
		LoginActivity login = Host.open(LoginActivity.class);
		type(login, R.id.username_input, phone);
		type(login, R.id.pswd_input, password);
		click(login, R.id.user_login);
		return login;
	}

	@Test
	public void registerWithTheSmsCodeLogsTheNewUserIn() {
		RegisterActivity reg = Host.open(RegisterActivity.class);
		type(reg, R.id.reg_user_phone, "13600000000");
		assertEquals("验证码已发送,请注意查收!", click(reg, R.id.reg_btn_auth));
		TextView auth = (TextView) reg.findViewById(R.id.reg_btn_auth);
		// After a code is sent, the button is disabled and shows a countdown text that starts with
		// the resend label.
		assertFalse(auth.isEnabled());
		assertTrue(auth.getText().toString().startsWith("重新获取"));

		type(reg, R.id.reg_auth_input, server.lastCode("13600000000"));
		type(reg, R.id.reg_pswd_input, "pass123");
		// A mismatched confirmation is refused on the screen, and the activity stays open.
		type(reg, R.id.reg_pswd_input_two, "pass124");
		type(reg, R.id.reg_user_invitationCode, "1");
		assertEquals("两次输入的密码不一致", click(reg, R.id.regist_butn));
		assertFalse(reg.isFinishing());
		type(reg, R.id.reg_pswd_input_two, "pass123");
		assertEquals("注册成功", click(reg, R.id.regist_butn));
		assertTrue(reg.isFinishing());
		// Success logs the user in through both the static flag and the preferences, and the test
		// expects uid 4 for the new account. The final login with the new password must finish the
		// login screen.
		assertTrue(Static.isLog && BaseActivity.preferencesUtil.getIsLog());
		assertEquals("4", BaseActivity.preferencesUtil.getUid());
		assertEquals("13600000000", BaseActivity.preferencesUtil.getPhone());
		assertTrue(login("13600000000", "pass123").isFinishing());
	}

	@Test
	public void loginStoresTheUserAndLinksToRegisterAndForgottenPassword() {
		LoginActivity login = login("13800000000", "abc123");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing() && Static.isLog);
		assertEquals("1", BaseActivity.preferencesUtil.getUid());
		assertEquals("张伟", BaseActivity.preferencesUtil.getUserName());
		assertEquals("13800000000", BaseActivity.preferencesUtil.getPhone());
		assertEquals("img/avatar.png", BaseActivity.preferencesUtil.getUserImage());

		login = Host.open(LoginActivity.class);
		// nextStarted removes each started intent as it returns it, so each assertion sees only
		// the click just before it.
		for (int id : new int[] { R.id.register_btn, R.id.item4 }) {
			login.findViewById(id).performClick();
			assertEquals(RegisterActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		}
		login.findViewById(R.id.forget_pass_img).performClick();
		assertEquals(ForgetPassActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		ForgetPassActivity forget = Host.open(ForgetPassActivity.class);
		type(forget, R.id.forget_user_phone, "13900000000");
		type(forget, R.id.forget_auth_input, "123456");
		type(forget, R.id.forget_pswd_input, "reset99");
		type(forget, R.id.forget_pswd_input_two, "reset99");
		assertEquals("用户不存在", click(forget, R.id.forgetpass_submit)); // no code asked for yet
		assertEquals("验证码已发送,请注意查收!", click(forget, R.id.forget_btn_auth));
		// The real code replaces the placeholder 123456, and the passwords are typed again before
		// the second submit.
		type(forget, R.id.forget_auth_input, server.lastCode("13900000000"));
		type(forget, R.id.forget_pswd_input, "reset99");
		type(forget, R.id.forget_pswd_input_two, "reset99");
		assertEquals("密码重置成功，请重新登录", click(forget, R.id.forgetpass_submit));
		assertTrue(forget.isFinishing());
		assertTrue(login("13900000000", "reset99").isFinishing());
	}

	@Test
	public void aChangedPasswordLogsTheUserOut() {
		// The change ends the session: the screen finishes and both login flags are cleared, and
		// only the new password is then used to log in.
		login("13700000000", "abc123");
		CenterPassActivity pass = Host.open(CenterPassActivity.class);
		type(pass, R.id.old_pass, "abc123");
		type(pass, R.id.new_pass, "new456");
		type(pass, R.id.affirm_pass, "new456");
		assertEquals("密码修改成功!", click(pass, R.id.bt_updataMePass_commit));
		assertTrue(pass.isFinishing());
		assertFalse(Static.isLog || BaseActivity.preferencesUtil.getIsLog());
		assertTrue(login("13700000000", "new456").isFinishing());
	}

	@Test
	public void passwordsGoInTheFormNotInTheAddress() throws Exception {
		List<String> asked = new Vector<String>();
		// The recording server answers every request with an error and adds each request to asked.
		// Exactly two requests are expected: the login and the change. Each must start with POST
		// and must not contain the word password.
		HttpServer refusing = PersonalCenterActivityTest.answering(
				() -> "{\"code\":\"error\",\"msg\":\"拒绝\",\"count\":\"0\",\"updateTime\":\"\",\"items\":[]}", asked);
		try {
			login("13800000000", "abc123");
			// The refused login leaves the app logged out, so logIn sets the logged-in state
			// directly and lets the change screen send its request.
			PersonalCenterActivityTest.logIn("1", "张伟");
			CenterPassActivity pass = Host.open(CenterPassActivity.class);
			type(pass, R.id.old_pass, "abc123");
			type(pass, R.id.new_pass, "new456");
			type(pass, R.id.affirm_pass, "new456");
			click(pass, R.id.bt_updataMePass_commit);
		} finally {
			// In finally, so the recording server is closed even when a step above throws.
			refusing.stop(0);
		}
		assertEquals(2, asked.size());
		for (String request : asked) {
			assertTrue(request, request.startsWith("POST ") && !request.contains("password"));
		}
	}

	@Test
	public void thePasswordChecksOfTheChangeScreenSendNothing() {
		login("13700000000", "abc123");
		CenterPassActivity pass = Host.open(CenterPassActivity.class);
		// Each row is the old, new and confirmation text followed by the expected toast. Every row
		// must leave the screen open and the user logged in.
		String[][] cases = { { "", "new456", "new456", "原密码" }, { "abc123", "ab1", "ab1", "新密码" },
				{ "abc123", "new456", "ab1", "确认新密码" }, { "abc123", "new456", "new457", "两次输入的密码不一致" },
				{ "abc123", "abc123", "abc123", "原始密码和新密码一样!" },
				{ "abc123", "123456", "123456", "密码必须为数字和字母组合！" },
				{ "abc123", "abcdef", "abcdef", "密码必须为数字和字母组合！" } };
		for (String[] c : cases) {
			type(pass, R.id.old_pass, c[0]);
			type(pass, R.id.new_pass, c[1]);
			type(pass, R.id.affirm_pass, c[2]);
			assertEquals(c[3], click(pass, R.id.bt_updataMePass_commit));
		}
		assertFalse(pass.isFinishing());
		assertTrue(Static.isLog);
	}

	@Test
	public void theServerRefusesAWrongPasswordAWrongCodeAndATakenPhone() {
		LoginActivity login = login("13800000000", "wrong1");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing() || Static.isLog);

		RegisterActivity reg = Host.open(RegisterActivity.class);
		type(reg, R.id.reg_user_phone, "13800000000");
		// A phone that is already registered is refused at the code request.
		assertEquals("该手机号已注册", click(reg, R.id.reg_btn_auth));
		type(reg, R.id.reg_user_phone, "13500000000");
		click(reg, R.id.reg_btn_auth);
		// The wrong code is whichever of 111111 and 222222 differs from the code the stub sent, so
		// it is wrong whatever code was generated.
		String wrong = "111111".equals(server.lastCode("13500000000")) ? "222222" : "111111";
		type(reg, R.id.reg_auth_input, wrong);
		type(reg, R.id.reg_pswd_input, "pass123");
		type(reg, R.id.reg_pswd_input_two, "pass123");
		assertEquals("验证码错误", click(reg, R.id.regist_butn));
		assertFalse(reg.isFinishing() || Static.isLog);

		ForgetPassActivity forget = Host.open(ForgetPassActivity.class);
		type(forget, R.id.forget_user_phone, "13900000000");
		click(forget, R.id.forget_btn_auth);
		type(forget, R.id.forget_auth_input, "111111".equals(server.lastCode("13900000000")) ? "222222" : "111111");
		type(forget, R.id.forget_pswd_input, "reset99");
		type(forget, R.id.forget_pswd_input_two, "reset99");
		assertEquals("验证码错误", click(forget, R.id.forgetpass_submit));

		login("13700000000", "abc123");
		CenterPassActivity pass = Host.open(CenterPassActivity.class);
		type(pass, R.id.old_pass, "wrong1");
		type(pass, R.id.new_pass, "new456");
		type(pass, R.id.affirm_pass, "new456");
		// A wrong old password is refused, and the user stays logged in.
		assertEquals("原密码错误", click(pass, R.id.bt_updataMePass_commit));
		assertTrue(Static.isLog);
	}
}
