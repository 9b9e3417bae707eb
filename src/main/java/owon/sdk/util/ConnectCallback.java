package owon.sdk.util;

/**
 * Tells that the Wi-Fi join attempt with the given id failed (result true).
 */
public interface ConnectCallback {
	void connect(boolean result, int id);
}
