/*
 * Extracts text delimited by the command channel's start and end markers. substringBetween begins
 * one character after the first start marker and stops before the first end marker, returning
 * empty for null. substringBetweenInclusive also keeps the marker characters at both ends.
 */
package owon.sdk.util;

import owon.sdk.core.CommandChannel;

public class SubstringHelper
{
	public static String substringBetween(String str)
	{
		if (str == null)
		{
			return "";
		}
		int pos = str.indexOf(new String(CommandChannel.startMarker)) + 1;
		int pos1 = str.indexOf(new String(CommandChannel.endMarker));
		return str.substring(pos, pos1);
	}

	public static String substringBetweenInclusive(String str)
	{
		int pos = str.indexOf(new String(CommandChannel.startMarker));
		int pos1 = str.indexOf(new String(CommandChannel.endMarker));
		return str.substring(pos, pos1 + 1);

	}
}
