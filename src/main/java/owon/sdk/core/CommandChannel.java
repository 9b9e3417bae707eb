package owon.sdk.core;

import owon.sdk.command.TcpClient;

/**
 * Holds the one gateway connection the app shares and the constants its callers use.
 */
public class CommandChannel {
	// the shared connection; created once by the first screen that needs it
	public static TcpClient tcpClient;

	// a frame is one JSON text between these two markers
	public static final char[] startMarker = { 0x02 };
	public static final char[] endMarker = { 0x03 };

	// rows asked for in one schedule page query
	public static final int QUERY_PAGE_SIZE = 10;
}
