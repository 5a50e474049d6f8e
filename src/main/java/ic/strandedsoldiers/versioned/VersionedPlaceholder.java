/*
 * Has no members and a private constructor, so it can never be instantiated.
 */
package ic.strandedsoldiers.versioned;

public final class VersionedPlaceholder {
	private VersionedPlaceholder() {
	}
}
