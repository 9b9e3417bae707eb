package owon.sdk.util;

import owon.sdk.entity.ResponseBean;

/**
 * What ResponseDispatcher hands every gateway reply and every status code (40001..40999) to.
 */
public interface ResponseListener {
	void handleResponse(ResponseBean response);

	void handleStatus(int status);
}
