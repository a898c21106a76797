/*
 * Tests the points mall, goods details and goods exchange screens with a logged-in user, against
 * the stub server, which also records the forms it receives. The main path opens the mall list,
 * goes through a row or the details screen to the exchange screen, and picks an address on the
 * address form. It then submits and checks the toast, the stored order fields and the new points
 * total. Other tests cover refusals for a missing address, a bad name or phone, and short points
 * or stock. They also cover empty or unparseable replies from a temporary server made by
 * PersonalCenterActivityTest.answering.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.PersonalCenterActivityTest.NO_ITEMS;
import static com.velnovik.zelin.app.PersonalCenterActivityTest.answering;
import static com.velnovik.zelin.app.PersonalCenterActivityTest.logIn;
import static com.velnovik.zelin.app.PersonalCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ll.formwork.util.Static;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntegralMallActivityTest {
	/**
	 * Kept from setUp so that tests can read the forms the stub received.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
		// User 1 is logged in before each test; user 2, who has fewer points, is logged in later
		// by one test.
		logIn("1", "张伟");
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/**
	 * The intent always carries 1200 as integralNum, yet the method waits until the header shows
	 * points, so a header reading 800 cannot come from the extra; the list adapter must also be
	 * set within 10000 ms.
	 */
	private static IntegralMallActivity openMall(String points) {
		IntegralMallActivity mall = Host.open(new Intent(RuntimeEnvironment.getApplication(),
				IntegralMallActivity.class).putExtra("integralNum", "1200"));
		ListView list = (ListView) mall.findViewById(R.id.xListView_integral_mall);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null
				&& points.equals(text(mall, R.id.tv_integral_mall_hand_num)), 10000));
		return mall;
	}

	/** The address picked on PersonAddrActivity, handed back to the exchange screen. */
	private static void pickAddress(IntegralExchangeGoodsActivity exchange, String name, String phone, String addr) {
		exchange.findViewById(R.id.rl_exchange_goPersonAddr).performClick();
		Intent ask = Host.nextStarted();
		PersonAddrActivity form = Host.open(ask);
		((EditText) form.findViewById(R.id.et_personAddr_name)).setText(name);
		((EditText) form.findViewById(R.id.et_personAddr_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_personAddr_addr)).setText(addr);
		form.findViewById(R.id.bt_personAddr_submit).performClick();
		// The form finishes only when it accepts its fields; its result code and data are then
		// handed to the exchange screen as an activity result, while a rejected form stays open
		// and leaves only a toast.
		if (form.isFinishing()) {
			shadowOf(exchange).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		}
	}

	/** The exchange screen as the list's apply button opens it. */
	private static IntegralExchangeGoodsActivity openExchange(String goodsId, String points, String stock) {
		// Sets the extras the list's apply button sets: goods id, the fixed name 商品, the points
		// price, the stock count, and false for coming from details.
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), IntegralExchangeGoodsActivity.class)
				.putExtra("GoodsId", goodsId).putExtra("GoodsName", "商品").putExtra("GoodsIntegral", points)
				.putExtra("GoodsClock", stock).putExtra("IsCameGoodsDtails", false));
	}

	private static void submit(IntegralExchangeGoodsActivity exchange, String toast) {
		Host.settle(800); // a second tap within 800 ms is ignored
		exchange.findViewById(R.id.bt_exchange_submit).performClick();
		assertTrue(toast, Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void exchangesGoodsFromTheMallThroughTheDetails() {
		IntegralMallActivity mall = openMall("1200");
		ListView list = (ListView) mall.findViewById(R.id.xListView_integral_mall);
		assertEquals(2 + 10 + 1, list.getCount()); // two headers, a page of goods, the footer
		// Position 3 is the second goods row after the two headers.
		list.getAdapter().getView(3, null, list).findViewById(R.id.bt_item_integralgoods_apply).performClick();
		Intent direct = Host.nextStarted(); // the row's apply button: straight to the exchange
		assertEquals("150", text(Host.open(direct), R.id.tv_exchange_integral)); // 自动折叠雨伞
		assertFalse(direct.getBooleanExtra("IsCameGoodsDtails", true));
		// A second page adds two more goods, 12 in all.
		mall.onLoadMore();
		assertTrue(Host.waitFor(() -> list.getCount() == 2 + 12 + 1, 10000));

		// Position 2 is the first goods row.
		list.performItemClick(null, 2, 2);
		IntegralMallDetailsActivity details = Host.open(Host.nextStarted());
		assertTrue(Host.waitFor(() -> "不锈钢保温杯".equals(text(details, R.id.tv_goodsDtails_goodsName)), 10000));
		assertEquals("200", text(details, R.id.tv_goodsDtails_integralNum));
		assertEquals("50", text(details, R.id.tv_goodsDtails_goodsNum));
		assertEquals("容量500ml，304不锈钢", text(details, R.id.tv_goodsDtails_baseparams));
		details.findViewById(R.id.bt_goodsDtails_pay).performClick();
		IntegralExchangeGoodsActivity exchange = Host.open(Host.nextStarted());
		View more = exchange.findViewById(R.id.tv_exchange_goodsNumNext);
		assertTrue(Host.waitFor(() -> { // once the user's points are in, + goes to 2
			more.performClick();
			return "2".equals(text(exchange, R.id.tv_exchange_goodsNum));
		}, 10000));
		// The address is typed with an ASCII space and an ASCII comma.
		pickAddress(exchange, "张伟", "13800000000", "西安市 雁塔区,科技路1号");
		assertEquals("西安市 雁塔区,科技路1号", text(exchange, R.id.tv_exchange_goodsAddr));
		submit(exchange, "兑换成功！");
		assertTrue(exchange.isFinishing());
		// The order holds two items and the receiver info joined as name, phone, address, where
		// the address's space became U+3000 and its comma U+FF0C.
		Map<String, String> order = server.forms("exchange").get(0);
		assertEquals("2", order.get("exchangeCount"));
		assertEquals("张伟,13800000000,西安市\u3000雁塔区\uff0c科技路1号", order.get("threeInfo"));
		// Two goods at 200 points each take 400 from 1200, so the mall header must now show 800.
		openMall("800");

		details.findViewById(R.id.back_image_left).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void refusesAnExchangeWhenPointsOrStockAreShortOrNoAddress() {
		// Price 900 with stock 8 against the user's 1200 points; the first submit is refused
		// because no address has been picked yet.
		IntegralExchangeGoodsActivity exchange = openExchange("11", "900", "8");
		submit(exchange, "请填写收货人地址");
		// An empty name, then a seven-digit phone, are refused by the address form, which stays
		// open, so no address reaches the exchange screen.
		pickAddress(exchange, "", "13800000000", "科技路1号");
		assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
		pickAddress(exchange, "张伟", "1380000", "科技路1号");
		assertEquals("请输入正确长度的手机号码!", ShadowToast.getTextOfLatestToast());
		exchange.findViewById(R.id.tv_exchange_goodsNumNext).performClick(); // 2 x 900 > 1200
		assertEquals("您的积分不足以兑换更多的商品", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(exchange, R.id.tv_exchange_goodsNum));

		// With stock 0, a submit that has an address is refused with the stock toast.
		exchange = openExchange("12", "700", "0");
		pickAddress(exchange, "张伟", "13800000000", "科技路1号");
		submit(exchange, "库存不足");

		logIn("2", "李娜"); // 30 points
		exchange = openExchange("7", "120", "60");
		// A price of 120 is over user 2's 30 points, so the screen warns as soon as it opens, and
		// a submit is still refused.
		assertTrue(Host.waitFor(() -> "您的积分不足以兑换此商品".equals(ShadowToast.getTextOfLatestToast()), 10000));
		pickAddress(exchange, "李娜", "13900000000", "科技路2号");
		submit(exchange, "积分不足");
		// None of the refused submits reached the stub as an exchange form.
		assertTrue(server.forms("exchange").isEmpty());
	}

	@Test
	public void aLoadMoreWhoseReplyDoesNotParseIsAskedForAgain() throws Exception {
		IntegralMallActivity mall = openMall("1200");
		ListView list = (ListView) mall.findViewById(R.id.xListView_integral_mall);
		// The stub's base address is saved and put back after the temporary server stops, so the
		// retry goes to the stub.
		String stub = Static.BASE_URL;
		HttpServer garbled = answering("<html>busy</html>");
		mall.onLoadMore();
		Host.settle(2000);
		garbled.stop(0);
		Static.BASE_URL = stub;
		// The page that failed to parse was not counted, so this call still fetches page two and
		// brings the list to 12 goods.
		mall.onLoadMore();
		assertTrue(Host.waitFor(() -> list.getCount() == 2 + 12 + 1, 10000));
	}

	@Test
	public void emptyOrUnreadableRepliesLeaveTheDetailsAndTheExchangeOpen() throws Exception {
		IntegralExchangeGoodsActivity exchange = openExchange("7", "120", "60");
		pickAddress(exchange, "张伟", "13800000000", "科技路1号");
		HttpServer empty = answering(NO_ITEMS);
		IntegralMallDetailsActivity details = Host.open(new Intent(RuntimeEnvironment.getApplication(),
				IntegralMallDetailsActivity.class).putExtra("GoodId", "7").putExtra("GoodName", "商品"));
		Host.settle(2000);
		empty.stop(0);
		// An empty reply leaves the goods name blank.
		assertEquals("", text(details, R.id.tv_goodsDtails_goodsName));
		View pay = details.findViewById(R.id.bt_goodsDtails_pay);
		long now = SystemClock.uptimeMillis();
		// The pay button gets a raw down and up touch pair at (1,1) instead of performClick.
		pay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Host.settle(100);
		// Without goods data, the tap starts no exchange screen.
		assertNull("no exchange without the goods", Host.nextStarted());

		HttpServer garbled = answering("<html>busy</html>");
		// Waits out the 800 ms window in which a repeated tap is ignored.
		Host.settle(800);
		exchange.findViewById(R.id.bt_exchange_submit).performClick();
		Host.settle(2000);
		garbled.stop(0);
		// A reply that does not parse must leave the exchange screen open.
		assertFalse(exchange.isFinishing());
	}
}
