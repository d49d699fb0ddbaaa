/*
 * formatHTMLString is checked to put <br> at a space once text outside tags reaches the width,
 * keeping tags and any word longer than the width intact.
 */
package com.hp.ov.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void formatHTMLStringBreaksTextOutsideTagsAtSpaces()
	{
		assertEquals("<html>aaa <b>bbb</b><br>ccc</html>",
			StringUtils.formatHTMLString("<html>aaa <b>bbb</b> ccc</html>", 7));
		assertEquals("<font color=\"red\">a b<br>c d</font>",
			StringUtils.formatHTMLString("<font color=\"red\">a b c d</font>", 3));
		assertEquals("ab<br>abcdefgh<br>ij", StringUtils.formatHTMLString("ab abcdefgh ij", 4));
		assertEquals("abcd<br>efg", StringUtils.formatHTMLString("abcd efg", 4));
	}
}
