package com.hp.ov.ui.util;

/**
 * Text helpers.
 */
public class StringUtils
{
	/**
	 * Breaks the text outside the tags of an HTML string with <code>&lt;br&gt;</code> at spaces,
	 * so that no line is longer than <i>width</i> characters where a space allows it.
	 */
	public static String formatHTMLString(String html, int width)
	{
		StringBuffer out = new StringBuffer(html.length() + 16);
		boolean inTag = false;
		int lineLength = 0;
		int lastSpace = -1;
		int sinceSpace = 0;

		for (int i = 0; i < html.length(); i++)
		{
			char c = html.charAt(i);
			if (c == '<')
				inTag = true;
			if (inTag)
			{
				out.append(c);
				inTag = c != '>';
				continue;
			}

			if (c == ' ')
			{
				lastSpace = out.length();
				sinceSpace = 0;
			}
			else
				sinceSpace++;
			out.append(c);
			lineLength++;

			if (lineLength > width && lastSpace != -1)
			{
				out.replace(lastSpace, lastSpace + 1, "<br>");
				lineLength = sinceSpace;
				lastSpace = -1;
			}
		}
		return out.toString();
	}
}
