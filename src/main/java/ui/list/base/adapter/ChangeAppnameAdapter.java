package ui.list.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.jdata.ChangeAppInfo;

import java.util.List;

/**
 * Rows of launcher entries, each with its icon and label; the row at the selected index is marked.
 */
public class ChangeAppnameAdapter extends ArrayAdapter<ChangeAppInfo> {

    /**
     * -1 marks no row.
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_change_appname, parent, false);
        ChangeAppInfo info = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(info.getIconRes());
        ((TextView) row.findViewById(R.id.tv_label)).setText(info.getLabel());
        ((RadioButton) row.findViewById(R.id.rb_selected)).setChecked(position == selectedIndex);
        return row;
    }
}
