/*
 * Caps an EditText's content at a byte count measured in GBK. After each edit, afterTextChanged
 * re-encodes the text; if it is too long, truncateToBytes cuts it, the result is written back, and
 * the cursor is kept in range. The updating flag is shared between these steps so that the watcher
 * ignores the change its own setText causes.
 */
package com.app.owon.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ByteLimitWatcher implements TextWatcher {

	private int maxBytes = 0;
	private EditText editText = null;
	private boolean updating = false;

	public ByteLimitWatcher(int maxBytes, EditText view) {
		this.maxBytes = maxBytes;
		editText = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!updating) {
			Editable editable = editText.getText();
			int length = editable.length();
			int curPos = Selection.getSelectionEnd(editable);
			String curStr = editable.toString();
			int size = 0;
			String newStr = null;
			try {
				size = curStr.getBytes("gbk").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (size > maxBytes) {
				try {
					newStr = truncateToBytes(curStr, maxBytes);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// setText fires this watcher again, and raising updating first makes that nested
				// call do nothing.
				updating = true;
				editText.setText(newStr.toString());
				updating = false;
				Editable newEditable = editText.getText();
				int newLen = newEditable.length();
				// The old cursor position can lie past the end of the shortened text, so it is
				// clamped to the new length.
				if (curPos > newLen) {
					curPos = newLen;
				}
				Selection.setSelection(newEditable, curPos);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (updating) {
			return;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Counts the run of negative (high-bit) bytes ending at the cut. An odd run means the cut
	 * would split a two-byte character, so one more byte is dropped. Example: "ab中文" with maxBytes
	 * 5 gives a run of three and returns "ab中".
	 */
	public String truncateToBytes(String str, int maxBytes) throws UnsupportedEncodingException {
		byte[] b = str.getBytes("gbk");
		int i = maxBytes - 1;
		int n = 0;
		while (i >= 0 && b[i] < 0) {
			n++;
			i--;
		}
		if ((n % 2) == 0) {
			return new String(b, 0, maxBytes, "gbk");
		} else {
			return new String(b, 0, maxBytes - 1, "gbk");
		}
	}
}
