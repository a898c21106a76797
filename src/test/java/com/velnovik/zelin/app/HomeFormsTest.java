/*
 * Tests the four home forms and the finance page against a stub server that records each received
 * form by name: referral, buy request, viewing and rights feedback. type sets a field's text. pick
 * opens a row's popup and clicks one option in it. submitted waits for the screen to finish and
 * then checks its toast. The success tests read the recorded fields back. The refusal tests check
 * each toast in the order the fields are validated, then check that no form was recorded.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFormsTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void pick(Activity screen, int row, int option) {
		screen.findViewById(row).performClick();
		// The latest popup is the one this click opened, so the option is looked up inside it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
	}

	private static void submitted(Activity screen, String toast) {
		// The screen finishing within 5000 ms marks a successful submit; the toast is read only
		// after that.
		assertTrue(Host.waitFor(screen::isFinishing, 5000));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReferralBecomesACustomerOfTheUser() throws Exception {
		// Only the stored uid is set, and the referral goes out with id 1.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid("1");
		MyRecommendActivity screen = Host.open(MyRecommendActivity.class);
		type(screen, R.id.et_myrecomment_username_input, "赵六");
		type(screen, R.id.et_myrecomment_phone_input, "13612345678");
		type(screen, R.id.et_myrecomment_area_input, "曲江花园");
		type(screen, R.id.et_myrecomment_size_input, "90");
		type(screen, R.id.et_myrecomment_other_input, "周末看房");
		screen.findViewById(R.id.user_makesure).performClick();
		submitted(screen, "推荐成功！");
		Map<String, String> form = server.forms("recommend").get(0);
		assertEquals("1", form.get("id"));
		assertEquals("90", form.get("area"));
		assertEquals("周末看房", form.get("other"));
		// Reads user 1's raw customer list straight from the server, showing that the referral
		// became a customer.
		try (InputStream in = new URL(Static.BASE_URL + Static.urlgetCustomerM + "id=1").openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"name\":\"赵六\""));
		}
	}

	@Test
	public void aReferralWithoutALoginGetsTheServersMessage() {
		// With no uid stored, the server answers with a login message and the screen stays open.
		MyRecommendActivity screen = Host.open(MyRecommendActivity.class);
		type(screen, R.id.et_myrecomment_username_input, "赵六");
		type(screen, R.id.et_myrecomment_phone_input, "13612345678");
		type(screen, R.id.et_myrecomment_area_input, "曲江花园");
		screen.findViewById(R.id.user_makesure).performClick();
		assertTrue(Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theBuyRequestSendsThePickedAreaSizeAndPrice() {
		IWantBulkActivity screen = Host.open(IWantBulkActivity.class);
		// One option is picked in each of the area, size and price popups, and the option's text
		// is what gets sent.
		pick(screen, R.id.rl_helpMeBuy_intentArea, R.id.tv_pop_yanta);
		pick(screen, R.id.rl_helpMeBuy_intentAreaSize, R.id.tv_pop_sizefove);
		pick(screen, R.id.rl_helpMeBuy_intentAreaPrice, R.id.tv_pop_priceTwo);
		// Clicking an option closes its popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		type(screen, R.id.et_helpMeBuy_phone, "13612345678");
		screen.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		submitted(screen, "提交成功，请耐心等待！");
		Map<String, String> form = server.forms("groupBuy").get(0);
		// The picks arrive as text: an area name, a size range and a price range.
		assertEquals("雁塔", form.get("houseName"));
		assertEquals("90-120", form.get("houseArea"));
		assertEquals("5000-6000", form.get("housePrice"));
		assertEquals("13612345678", form.get("telephone"));
	}

	@Test
	public void aViewingIsBookedWithNameAndPhone() {
		ILookHorseActivity screen = Host.open(ILookHorseActivity.class);
		type(screen, R.id.et_answerMeSeeHouse_username_input, "孙七");
		type(screen, R.id.et_answerMeSeeHouse_phone_input, "13612345678");
		screen.findViewById(R.id.bt_answerMeSeeHouse_commit).performClick();
		submitted(screen, "提交成功！");
		assertEquals("孙七", server.forms("seeHouse").get(0).get("name"));
	}

	@Test
	public void theProblemTextIsCountedAndSent() {
		HelpMeRightsActivity screen = Host.open(HelpMeRightsActivity.class);
		// The counter ignores the surrounding spaces and shows 193 for the 7 characters, and the
		// text sent is trimmed too.
		type(screen, R.id.et_helpRights_problem_input, " 开发商延期交房 ");
		assertEquals("193", ((TextView) screen.findViewById(R.id.tv_helpRights_problem_inputNum)).getText().toString());
		screen.findViewById(R.id.bt_helpRights_commit).performClick();
		submitted(screen, "提交成功！");
		assertEquals("开发商延期交房", server.forms("rights").get(0).get("text"));
	}

	@Test
	public void theFinancePageOpensAndGoesBack() {
		FinancialServicesActivity screen = Host.open(FinancialServicesActivity.class);
		assertTrue(Host.texts(screen).contains("金融服务"));
		screen.findViewById(R.id.item1).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theBackAreaAroundTheArrowClosesTheScreen() {
		// Each of these screens has a back area that finishes it; the failure message names the
		// class.
		for (Class<? extends Activity> type : new Class[] { ILookHorseActivity.class, HelpMeRightsActivity.class,
				FinancialServicesActivity.class }) {
			Activity screen = Host.open(type);
			screen.findViewById(R.id.back_image_left).performClick();
			assertTrue(type.getSimpleName(), screen.isFinishing());
		}
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedBeforeSending() {
		// The referral form reports name, then phone, then building, one field per click.
		MyRecommendActivity recommend = Host.open(MyRecommendActivity.class);
		recommend.findViewById(R.id.user_makesure).performClick();
		assertEquals("被推荐人姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(recommend, R.id.et_myrecomment_username_input, "赵六");
		recommend.findViewById(R.id.user_makesure).performClick();
		assertEquals("被推荐人电话不能为空!", ShadowToast.getTextOfLatestToast());
		type(recommend, R.id.et_myrecomment_phone_input, "13612345678");
		recommend.findViewById(R.id.user_makesure).performClick();
		assertEquals("意向楼盘不能为空!", ShadowToast.getTextOfLatestToast());

		IWantBulkActivity buy = Host.open(IWantBulkActivity.class);
		// The buy form reports area, size, price and phone, in that order.
		buy.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		pick(buy, R.id.rl_helpMeBuy_intentArea, R.id.tv_pop_xian);
		buy.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		assertEquals("请选择意向面积", ShadowToast.getTextOfLatestToast());
		pick(buy, R.id.rl_helpMeBuy_intentAreaSize, R.id.tv_pop_sizeone);
		buy.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		assertEquals("请选择意向价格", ShadowToast.getTextOfLatestToast());
		pick(buy, R.id.rl_helpMeBuy_intentAreaPrice, R.id.tv_pop_priceOne);
		buy.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

		ILookHorseActivity look = Host.open(ILookHorseActivity.class);
		// The viewing form reports name, then phone.
		look.findViewById(R.id.bt_answerMeSeeHouse_commit).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(look, R.id.et_answerMeSeeHouse_username_input, "孙七");
		look.findViewById(R.id.bt_answerMeSeeHouse_commit).performClick();
		assertEquals("电话不能为空!", ShadowToast.getTextOfLatestToast());

		HelpMeRightsActivity rights = Host.open(HelpMeRightsActivity.class);
		// A text of only spaces counts as empty feedback.
		type(rights, R.id.et_helpRights_problem_input, "   ");
		rights.findViewById(R.id.bt_helpRights_commit).performClick();
		assertEquals("反馈信息不能为空!", ShadowToast.getTextOfLatestToast());

		// The settle gives any request time to arrive before the stub is checked.
		Host.settle(300);
		assertTrue(server.forms("recommend").isEmpty() && server.forms("groupBuy").isEmpty());
		assertTrue(server.forms("seeHouse").isEmpty() && server.forms("rights").isEmpty());
	}

	@Test
	public void aPhoneMustHaveElevenDigits() {
		MyRecommendActivity recommend = Host.open(MyRecommendActivity.class);
		type(recommend, R.id.et_myrecomment_username_input, "赵六");
		// Ten digits here and twelve digits below are refused with the same length message.
		type(recommend, R.id.et_myrecomment_phone_input, "1361234567");
		recommend.findViewById(R.id.user_makesure).performClick();
		assertEquals("请输入正确长度的电话号码!", ShadowToast.getTextOfLatestToast());

		IWantBulkActivity buy = Host.open(IWantBulkActivity.class);
		pick(buy, R.id.rl_helpMeBuy_intentArea, R.id.tv_pop_xian);
		pick(buy, R.id.rl_helpMeBuy_intentAreaSize, R.id.tv_pop_sizeone);
		pick(buy, R.id.rl_helpMeBuy_intentAreaPrice, R.id.tv_pop_priceOne);
		type(buy, R.id.et_helpMeBuy_phone, "136123456789");
		buy.findViewById(R.id.bt_helpMeBuy_commit).performClick();
		assertEquals("请输入正确长度的电话号码!", ShadowToast.getTextOfLatestToast());

		Host.settle(300);
		assertTrue(server.forms("recommend").isEmpty() && server.forms("groupBuy").isEmpty());
	}
}
