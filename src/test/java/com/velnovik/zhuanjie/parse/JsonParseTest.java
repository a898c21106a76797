package com.velnovik.zhuanjie.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnovik.zhuanjie.domain.CityInfo;
import com.velnovik.zhuanjie.model.Commonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ll.formwork.tcpip.Jresp;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

	private static Commonality parse(String reply) {
		return (Commonality) JsonParse.getInstance().toJsonParse(new Jresp(200, reply), Static.CityId);
	}

	@Test
	public void aReplyWithItemsFillsTheListAndOneWithoutLeavesTheCommonFields() {
		Commonality cities = parse("{\"code\":\"ok\",\"msg\":\"m\",\"count\":\"1\",\"updateTime\":\"t\","
				+ "\"items\":[{\"id\":\"610100\",\"name\":\"西安市\"}]}");
		assertEquals("ok", cities.getCode());
		CityInfo city = (CityInfo) cities.getAreaInfos_list().get(0);
		assertEquals("610100", city.getCityId());
		assertEquals("西安市", city.getCityName());

		assertTrue(parse("{\"code\":\"ok\",\"msg\":\"\",\"count\":\"0\",\"updateTime\":\"\",\"items\":[]}")
				.getAreaInfos_list().isEmpty());
		Commonality error = parse("{\"code\":\"error\",\"msg\":\"失败\",\"count\":\"0\",\"updateTime\":\"\",\"items\":\"\"}");
		assertEquals("失败", error.getMsg());
		assertNull(error.getAreaInfos_list());
		assertNull("a reply without the common fields", parse("{\"code\":\"ok\",\"items\":[]}"));
	}
}
