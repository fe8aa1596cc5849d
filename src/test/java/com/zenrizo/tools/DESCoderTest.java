/*
 * Checks that DESCoder.getParameter gives a string without '/', '+' or '=', and that decrypting it
 * with the same key and then URL-decoding it gives the JSON back.
 */
package com.zenrizo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.junit.Test;

public class DESCoderTest {

	@Test
	public void requestParamsSurviveTheRoundTrip() throws Exception {
		String json = "{\"class\":\"User\",\"method\":\"Login\",\"uname\":\"teacher0@example.com\",\"pwd\":\"123456\"}";
		String base64 = DESCoder.base64Encode(DESCoder.desEncrypt(URLEncoder.encode(json).getBytes(), "KEY_HERE"));
		// The plain Base64 of the URL-encoded, encrypted JSON holds all three characters, so the
		// check below that getParameter drops them proves something.
		assertTrue(base64.contains("/") && base64.contains("+") && base64.contains("="));

		String params = DESCoder.getParameter(json);
		assertFalse(params.contains("/") || params.contains("+") || params.contains("="));
		assertEquals(json, URLDecoder.decode(DESCoder.decrypt(params, "KEY_HERE"), "UTF-8"));
	}
}
