package owon.sdk.util;

/**
 * Checks of what the user types: names of devices and scenes, and passwords.
 */
public class NameValidator {

	/** Null, empty or only blanks. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Letters and digits of any script, blanks and _ - . ( ); at least one character. */
	public static boolean isValidName(String s) {
		return s != null && s.matches("[\\p{L}\\p{N} _\\-.()]+");
	}

	/** Printable ASCII only (blank to ~); the lengths are checked by the callers. */
	public static boolean isValidPassword(String s) {
		return s != null && s.matches("[\\x20-\\x7E]*");
	}
}
