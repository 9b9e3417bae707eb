package owon.sdk.util;

import owon.sdk.entity.BaseBean;

/**
 * Receives a reply code and its bean (null for status and progress codes).
 */
public interface MessageCallback {
	void getMessage(int code, BaseBean bean);
}
