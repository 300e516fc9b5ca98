/*
 * Callback that receives the newly chosen letter as a string.
 */
package unnamed;

public interface LetterChangeListener {
	void onLetterChanged(String letter);
}
