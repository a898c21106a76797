/*
 * Tests the logged-in user's customer list. Names are grouped under initial letters with a letter
 * index beside them. A tapped customer opens a details page whose buttons start dial and SMS
 * intents. The second test first adds a referral whose name matches an existing customer, to show
 * that two customers sharing a name each keep their own row.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.PersonalCenterActivityTest.logIn;
import static com.velnovik.zelin.app.PersonalCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.CustomerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.tcpip.Connection_Params_http;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class CustomerManagementActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		logIn("1", "张伟");
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/**
	 * The expected lists include the initials, so the header rows are CustomerInfo items whose
	 * name is the letter.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((CustomerInfo) list.getItemAtPosition(i)).getCustomerName());
		}
		return names;
	}

	@Test
	public void listsTheCustomersByPinyinAndOpensOne() {
		CustomerManagementActivity customers = Host.open(CustomerManagementActivity.class);
		ListView list = (ListView) customers.findViewById(R.id.lv_customer_management);
		// The list is read only after an adapter has been set, which must happen within 10000 ms.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 10000));
		assertEquals(Arrays.asList("C", "陈静", "L", "刘洋", "W", "王芳", "Y", "杨磊", "Z", "赵敏"), names(list));
		// The side index is expected to hold 27 child views.
		assertEquals(27, ((ViewGroup) customers.findViewById(R.id.layout_selectCustomor_right)).getChildCount());

		// Position 1 is the first customer, just after the C header, and its status extra is 2.
		list.performItemClick(null, 1, 1);
		Intent intent = Host.nextStarted();
		assertEquals("2", intent.getStringExtra("status"));
		CustomerManagementDetailsActivity details = Host.open(intent);
		assertEquals("您于2016-02-25推荐", text(details, R.id.customerDetails_time));
		assertEquals("意向面积：90平米", text(details, R.id.customerDetails_area));
		assertEquals("备注：首套房", text(details, R.id.customerDetails_beizhu));
		// The contact-state label must be drawn in the colour expected for this customer's status.
		assertEquals(Color.parseColor("#F27A1A"),
				((TextView) details.findViewById(R.id.customerDetails_contacting)).getCurrentTextColor());

		details.findViewById(R.id.customerDetails_goPhone).performClick();
		// Both buttons use the customer's phone number, one with the tel: scheme and one with
		// smsto:.
		assertEquals("tel:13833334444", Host.nextStarted().getDataString());
		details.findViewById(R.id.customerDetails_goMessage).performClick();
		assertEquals("smsto:13833334444", Host.nextStarted().getDataString());
	}

	@Test
	public void twoCustomersOfOneNameAreEachListedOnce() {
		// Adds a customer with an existing name through the add-recommend URL, and the call must
		// return 200.
		Map<String, String> referral = new HashMap<String, String>();
		referral.put("id", "1");
		referral.put("name", "王芳");
		referral.put("telephone", "13800001111");
		referral.put("houseName", "凤城·未来城");
		assertEquals(200, Connection_Params_http.get(Static.getURL(Static.urladd_recommend_info), referral).response);
		CustomerManagementActivity customers = Host.open(CustomerManagementActivity.class);
		ListView list = (ListView) customers.findViewById(R.id.lv_customer_management);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 10000));
		// Both customers with that name appear under W, one row each.
		assertEquals(Arrays.asList("C", "陈静", "L", "刘洋", "W", "王芳", "王芳", "Y", "杨磊", "Z", "赵敏"), names(list));
	}
}
