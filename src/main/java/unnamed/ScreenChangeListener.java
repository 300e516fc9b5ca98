/*
 * Callback told the newly shown screen as an int.
 */
package unnamed;

public interface ScreenChangeListener {
	void onScreenChanged(int screen);
}
