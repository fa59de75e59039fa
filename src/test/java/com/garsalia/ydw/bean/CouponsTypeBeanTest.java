/*
 * Tests CouponsTypeBean.initTypeStyle, which sets a coupon type's name and selected colour from
 * two server JSON objects. Each known id reads its own name key and colour key, falls back to a
 * built-in name and an empty colour when the keys are missing, and unknown ids get empty values. A
 * null argument leaves the bean as it was built.
 */
package com.garsalia.ydw.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coupon type names and colours as the coupon screen sets them from the server's tips and style. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTypeBeanTest {
	/** id, name key, colour key, built-in name */
	private static final Object[][] TYPES = {
			{1, "cardName", "duihuanBgColor", "兑换券"},
			{2, "generalCardName", "tongduiBgColor", "通兑券"},
			{3, "cityGeneralCardName", "tongduiCityBgColor", "城市通兑券"},
			{6, "filmVoucherName", "huixuanBgColor", "惠选兑换券"},
			{11, "filmVoucherZoneName", "huixuanMovieBgColor", "惠选兑换专区券"},
			{99, "ybName", "yingbiBgColor", "影币"}};

	/**
	 * Every bean starts with the name "old", so a value that is left alone can be told apart from
	 * one that was reset.
	 */
	private static CouponsTypeBean styled(int id, JSONObject tips, JSONObject style) {
		CouponsTypeBean bean = new CouponsTypeBean(id, "old");
		bean.initTypeStyle(tips, style);
		return bean;
	}

	@Test
	public void eachKnownTypeTakesItsNameAndColourOrTheBuiltInName() throws Exception {
		JSONObject tips = new JSONObject(), style = new JSONObject();
		for (Object[] type : TYPES) {
			// Values are made from the id, for example id 6 gets "name6" and "#00006", so a key
			// read for the wrong id would fail the check.
			tips.put((String) type[1], "name" + type[0]);
			style.put((String) type[2], "#0000" + type[0]);
		}
		for (Object[] type : TYPES) {
			int id = (Integer) type[0];
			CouponsTypeBean bean = styled(id, tips, style);
			assertEquals("name" + id, bean.getName());
			assertEquals("#0000" + id, bean.getBgSelectColor());
			// With empty JSON the name falls back to the built-in text from the table, and the
			// colour becomes "" rather than staying null.
			bean = styled(id, new JSONObject(), new JSONObject());
			assertEquals(type[3], bean.getName());
			assertEquals("", bean.getBgSelectColor());
		}
	}

	@Test
	public void otherIdsGetEmptyStyleAndNullChangesNothing() throws Exception {
		JSONObject tips = new JSONObject("{cardName:'券'}"), style = new JSONObject("{duihuanBgColor:'#ff0000'}");
		// Id 5 is not in the table, so even the keys of id 1 that are present give it empty
		// strings.
		CouponsTypeBean other = styled(5, tips, style);
		assertEquals("", other.getName());
		assertEquals("", other.getBgSelectColor());
		// With null tips the colour stays null, which shows that initTypeStyle returned before
		// touching either field.
		CouponsTypeBean untouched = styled(1, null, style);
		assertEquals("old", untouched.getName());
		assertEquals(null, untouched.getBgSelectColor());
		assertEquals("old", styled(1, tips, null).getName());
	}
}
