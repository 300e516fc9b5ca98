package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials of contact names, for contacts without a sort key.
 */
public class Pinyin {
	/**
	 * The lower-case first letter of the pinyin of each Chinese character; other characters are
	 * kept as they are. For example "张三a" gives "zsa".
	 */
	public static String initials(String name) {
		StringBuilder sb = new StringBuilder();
		// Null gives "" rather than throwing.
		if (name == null) {
			return "";
		}
		for (char c : name.toCharArray()) {
			// Returns null for characters that are not Chinese. A character with several readings
			// uses the first one, for example "zhang1" gives 'z'.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0) {
				sb.append(Character.toLowerCase(pinyins[0].charAt(0)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
