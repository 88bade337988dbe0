/*
 * Checks dxml path reads with defaults, creation of missing elements on write, malformed input and
 * dmsg_ack's reply body.
 */
package com.ixdavo.v700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class dxmlTest {
	@Test
	public void pathsAreCreatedReadAndDefaulted() {
		dxml doc = new dxml();
		doc.parse("<params><seq>x</seq><data><params><elev>2</elev></params></data></params>");
		assertEquals(2, doc.getInt("/params/data/params/elev", 0));
		// A value that is not a number, such as x, gives the default, as a missing path does.
		assertEquals(-1, doc.getInt("/params/seq", -1));
		assertEquals(-1, doc.getInt("/params/type", -1));
		assertNull(doc.getText("/params/data/params/floor"));
		doc.setInt("/params/data/params/floor", 5);
		// A null text writes an empty element, <sn/>, appended after the existing children.
		doc.setText("/params/sn", null);
		assertEquals("<params><seq>x</seq><data><params><elev>2</elev><floor>5</floor></params></data><sn/></params>",
				doc.toString());

		doc.parse("<params><unclosed></params>");
		// Unparseable input leaves an empty document rather than the previous one.
		assertEquals("", doc.toString());
		assertEquals("<params><resultCode>200</resultCode></params>", dmsg_event.dmsg_ack(200, null));
	}
}
