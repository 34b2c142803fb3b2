/*
 * Checks that parseJson reads success 0 as a failed reply and keeps msg as the error message, the
 * text DataActionTest's wrong-password case expects from Answer.error.
 */
package com.talviza.bugukait.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talviza.bugukait.data.net.response.ResponseCommonBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

	@Test
	public void failedReplyCarriesTheServerMessage() throws Exception {
		ResponseCommonBean bean = new ResponseCommonBean();
		bean.parseJson(new JSONObject("{\"success\":0,\"msg\":\"密码错误\"}"));
		assertFalse(bean.isSuccess());
		assertEquals("密码错误", bean.getErrorMsg());
	}
}
