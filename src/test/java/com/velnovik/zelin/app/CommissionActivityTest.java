/*
 * Tests commission withdrawal and the bank-prefix lookup against a stub server that records the
 * forms it receives. withdraw fills in the card, name and amount, clears earlier toasts, clicks
 * submit and returns the toast that follows, so each check reads the message of that one attempt.
 * The balance on screen comes from the zhuanjiePrice extra, while the server keeps and checks a
 * balance of its own.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.PersonalCenterActivityTest.logIn;
import static com.velnovik.zelin.app.PersonalCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velnovik.zhuanjie.domain.BankInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {
	/**
	 * Its prefix is one that BankInfo names as 农业, and the form accepts it.
	 */
	private static final String CARD = "6228480000000000000";
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
		logIn("1", "张伟");
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** The commission screen as the Me tab opens it, with the balance it shows. */
	private static CommissionActivity open(String balance) {
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), CommissionActivity.class)
				.putExtra("zhuanjiePrice", balance));
	}

	private static String withdraw(CommissionActivity screen, String card, String name, String money) {
		((EditText) screen.findViewById(R.id.et_comission_cardNum)).setText(card);
		((EditText) screen.findViewById(R.id.et_comission_inputKHN)).setText(name);
		((EditText) screen.findViewById(R.id.et_comission_inputPrice)).setText(money);
		// Resetting first means the wait below can only end on a toast from this click.
		ShadowToast.reset();
		screen.findViewById(R.id.bt_comission_commit).performClick();
		// Up to 10000 ms is allowed because a valid form goes to the server before its toast
		// appears.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withdrawsCommissionAndTheServerLowersTheBalance() {
		CommissionActivity screen = open("1500");
		assertEquals("1500", text(screen, R.id.tv_commission_price));
		assertEquals("提交成功，请耐心等待！", withdraw(screen, CARD, "张伟", "1000"));
		assertTrue(screen.isFinishing());
		// The stub recorded the withdraw form with the card number as it was typed.
		assertEquals(CARD, server.forms("withdraw").get(0).get("cardNum"));
		// a screen still showing the old balance: the server checks the one it keeps
		assertEquals("佣金余额不足", withdraw(open("1500"), CARD, "张伟", "600"));
	}

	@Test
	public void checksTheCardTheNameAndTheAmount() {
		CommissionActivity screen = open("1500");
		// The checks run card first, then name, then amount; a 12-digit card fails the length
		// check, and a prefix from another bank fails the bank check.
		assertEquals("卡号不能为空", withdraw(screen, "", "张伟", "500"));
		assertEquals("输入卡号不合法", withdraw(screen, "622848000000", "张伟", "500"));
		assertEquals("请输入农行卡号", withdraw(screen, "6222020000000000000", "张伟", "500"));
		assertEquals("户名不能为空", withdraw(screen, CARD, "", "500"));
		assertEquals("额度不能为空", withdraw(screen, CARD, "张伟", ""));
		// An amount with a leading zero is refused, as are 199 and anything above the shown
		// balance of 1500.
		assertEquals("额度首位不能为零", withdraw(screen, CARD, "张伟", "0500"));
		assertEquals("输入额度过低", withdraw(screen, CARD, "张伟", "199"));
		assertEquals("您没有这么多的钱", withdraw(screen, CARD, "张伟", "1501"));
		// With a balance of 150, even 200, which passes the other checks, is refused.
		assertEquals("请赚钱更多的佣金", withdraw(open("150"), CARD, "张伟", "200"));
		// None of the refused attempts reached the server.
		assertTrue(server.forms("withdraw").isEmpty());
	}

	@Test
	public void bankInfoNamesTheBankOfACardPrefix() {
		// The lookup reads the prefix from offset 0 of the char array; an unknown prefix gives the
		// fallback name.
		assertTrue(BankInfo.getNameOfBank("6228480".toCharArray(), 0).startsWith("农业"));
		assertTrue(BankInfo.getNameOfBank("9559980".toCharArray(), 0).startsWith("农业"));
		assertTrue(BankInfo.getNameOfBank("6222020".toCharArray(), 0).startsWith("工商"));
		assertEquals("未知银行", BankInfo.getNameOfBank("1234567".toCharArray(), 0));
	}

	@Test
	public void myYongJinOpensWithItsList() {
		MyYongJinActivity screen = Host.open(MyYongJinActivity.class);
		assertEquals("我的佣金", text(screen, R.id.item2));
		assertTrue(screen.findViewById(R.id.xListView) instanceof ListView);
		// Tapping restart_textView shows the progress view.
		screen.findViewById(R.id.restart_textView).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
		screen.findViewById(R.id.item1).performClick();
		assertTrue(screen.isFinishing());
	}
}
