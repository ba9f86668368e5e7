package ui.list.base.adapter.listener.item;

import android.view.View;

/**
 * Told of a click on a view inside a list row: the row, the clicked view, the row's position and
 * its item.
 */
public interface OnItemViewClickListener {

    void onItemViewClick(View parent, View view, Integer position, Object o);
}
