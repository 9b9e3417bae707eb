/*
 * Passes each command reply and status code to every registered ResponseListener through one
 * lazily created instance. The list is static and copy-on-write, so a listener may add or remove
 * listeners while a dispatch is iterating a snapshot.
 */
package owon.sdk.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import owon.sdk.entity.ResponseBean;

public class ResponseDispatcher
{
	private static ResponseDispatcher dispatcher;
	private static List<ResponseListener> listeners = new CopyOnWriteArrayList<ResponseListener>();

	public static synchronized ResponseDispatcher getInstance()
	{
		if (dispatcher == null)
		{
			dispatcher = new ResponseDispatcher();
		}
		return dispatcher;
	}

	/**
	 * Null is ignored and duplicates are found by identity, so one object is called once per
	 * reply.
	 */
	public void addListener(ResponseListener listener)
	{
		if (listener == null)
			return;
		for (ResponseListener l : listeners)
		{
			if (l == listener)
				return;
		}
		listeners.add(listener);
	}

	public void removeListener(ResponseListener listener)
	{
		listeners.remove(listener);
	}

	public void dispatchResponse(ResponseBean response)
	{
		for (ResponseListener l : listeners)
		{
			if (l == null)
			{
				listeners.remove(l);
				break;
			}
			l.handleResponse(response);
		}
	}

	public void dispatchStatus(int status)
	{
		for (ResponseListener l : listeners)
		{
			if (l == null)
			{
				listeners.remove(l);
				break;
			}
			l.handleStatus(status);
		}
	}
}
