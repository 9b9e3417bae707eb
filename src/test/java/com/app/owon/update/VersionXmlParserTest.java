/*
 * Feeds XML strings to VersionXmlParser.parse2 and checks which update-feed elements end up in the
 * returned map, and that a document carrying a DOCTYPE is rejected.
 */
package com.app.owon.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Test;

public class VersionXmlParserTest {

	private HashMap<String, String> parse(String xml) throws Exception {
		return new VersionXmlParser().parse2(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void readsTheUpdateFeedFields() throws Exception {
		HashMap<String, String> map = parse("<update><version>12</version><name>app.apk</name>"
				+ "<url>http://h/app.apk</url><filex3>x3.bin</filex3><other>x</other></update>");
		assertEquals("12", map.get("version"));
		assertEquals("app.apk", map.get("name"));
		assertEquals("http://h/app.apk", map.get("url"));
		assertEquals("x3.bin", map.get("filex3"));
		// Elements outside the known set are dropped, and a null stream yields an empty map.
		assertFalse(map.containsKey("other"));
		assertEquals(0, new VersionXmlParser().parse2(null).size());
	}

	@Test
	public void refusesADoctype() throws Exception {
		try {
			// The DOCTYPE declares an external entity. The test expects parse2 to throw
			// SAXException, so fail() is reached only if parsing goes through.
			parse("<!DOCTYPE u [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><u><version>&e;</version></u>");
			fail();
		} catch (org.xml.sax.SAXException expected) {
		}
	}
}
