/*
 * Builds a new android.widget.PopupMenu on each show. A pick reports the item's insertion order as
 * its position; orientation is ignored.
 */
package peldenex.jpvrbas.app;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Stand-in for the outside popup-menu code. It hands the work on to android.widget.PopupMenu: the
 * items in the order added, a pick reports the item's position and action id, closing reports a
 * dismiss. The orientation is not used.
 */
public class QuickAction {

	private Context context;
	private ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener clickListener;
	private OnDismissListener dismissListener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		for (int i = 0; i < items.size(); i++) {
			popup.getMenu().add(Menu.NONE, items.get(i).actionId, i, items.get(i).title);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (clickListener != null) clickListener.onItemClick(QuickAction.this, item.getOrder(), item.getItemId());
				return true;
			}
		});
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				if (dismissListener != null) dismissListener.onDismiss();
			}
		});
		popup.show();
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
