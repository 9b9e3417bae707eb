/*
 * Checks which strings NameValidator accepts as names and passwords, and which it counts as empty.
 */
package owon.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameValidatorTest {

	@Test
	public void acceptsAndRejectsWhatTheUserTypes() {
		// Names: letters of any script, digits, blanks and _ - . ( )
		assertTrue(NameValidator.isValidName("Living room lamp_2 (old)-v1.0"));
		assertTrue(NameValidator.isValidName("客厅灯"));
		assertFalse(NameValidator.isValidName(""));
		assertFalse(NameValidator.isValidName(null));
		assertFalse(NameValidator.isValidName("lamp\"1"));
		assertFalse(NameValidator.isValidName("a\\b"));
		assertFalse(NameValidator.isValidName("lamp#2"));
		// A tab fails as a name, even though isEmpty counts it as a blank.
		assertFalse(NameValidator.isValidName("tab\there"));
		// Empty: null, "" and blanks only
		assertTrue(NameValidator.isEmpty(null));
		assertTrue(NameValidator.isEmpty(""));
		assertTrue(NameValidator.isEmpty("  \t"));
		assertFalse(NameValidator.isEmpty(" a "));
		// Passwords: printable ASCII only, blank included
		assertTrue(NameValidator.isValidPassword("pass word!~{}"));
		// Passwords allow only ASCII, whereas names accept letters of other scripts.
		assertFalse(NameValidator.isValidPassword("pässword"));
		assertFalse(NameValidator.isValidPassword("pass\nword"));
		assertFalse(NameValidator.isValidPassword(null));
	}
}
