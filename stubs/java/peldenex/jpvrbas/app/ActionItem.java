/*
 * Keeps the action id and the title the menu shows; the icon argument is dropped.
 */
package peldenex.jpvrbas.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the outside popup-menu code's entry: an action id and the title QuickAction shows.
 */
public class ActionItem {

	int actionId;
	String title;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
	}
}
