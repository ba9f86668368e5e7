/*
 * Shows launcher entries in a list, one RadioButton row each, with the entry's icon at the left of
 * its label. setSelectedIndex moves the check and redraws the rows.
 */
package ui.list.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.jdata.ChangeAppInfo;

import java.util.List;

/**
 * Rows of launcher entries, each with its icon and label; the row at the selected index is checked.
 */
public class ChangeAppnameAdapter extends ArrayAdapter<ChangeAppInfo> {

    /**
     * -1 leaves every row unchecked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public ChangeAppnameAdapter(Context context, List<ChangeAppInfo> appInfos) {
        super(context, 0, appInfos);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the row layout must be a RadioButton, since the view is cast to one.
        RadioButton row = (RadioButton) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_change_appname, parent, false));
        ChangeAppInfo info = getItem(position);
        row.setText(info.getLabel());
        row.setCompoundDrawablesWithIntrinsicBounds(info.getIconRes(), 0, 0, 0);
        // The check is set both ways because a recycled row may still be checked from its earlier
        // position.
        row.setChecked(position == selectedIndex);
        return row;
    }
}
