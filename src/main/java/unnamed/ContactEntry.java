package unnamed;

/**
 * One phone number of a contact, as the dial pad search and the contact list show it. Entries sort
 * by sortKey, entries without one first.
 */
public class ContactEntry implements Comparable<ContactEntry> {
	public String name;
	public String number;
	public Long contactId;
	public Long photoId;
	public String sortKey;
	public String initials;
	public String searchKey;
	public String extraKeyword;

	@Override
	public int compareTo(ContactEntry other) {
		// Two entries without a sortKey compare equal, so the ordering stays consistent for
		// sorting.
		if (sortKey == null) {
			return other.sortKey == null ? 0 : -1;
		}
		if (other.sortKey == null) {
			return 1;
		}
		// Plain String order compares UTF-16 code units and is case-sensitive, so "Z" sorts before
		// "a".
		return sortKey.compareTo(other.sortKey);
	}
}
