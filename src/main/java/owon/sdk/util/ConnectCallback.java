package owon.sdk.util;

/**
 * Tells whether the Wi-Fi join attempt with the given id succeeded.
 */
public interface ConnectCallback {
	void connect(boolean result, int id);
}
