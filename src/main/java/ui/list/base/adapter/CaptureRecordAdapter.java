/*
 * Feeds a ListView from a list of capture records. getView reuses or inflates a row and decodes
 * the record's photo file into it. Once a listener is set, getView also wires the chosen view of
 * the row to report clicks with the row, the view, the position and the record. setDataList,
 * removeItem and setOnItemViewClickListener each call notifyDataSetChanged, so the visible rows
 * are redrawn.
 */
package ui.list.base.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.jdata.CaptureInfoDB;
import ui.list.base.adapter.listener.item.OnItemViewClickListener;

import java.util.List;

/**
 * Rows of intrusion photos, each decoded from its file, with a delete button. The adapter holds the
 * list it is given, not a copy; a null list shows no rows.
 */
public class CaptureRecordAdapter extends BaseAdapter {

    private final Context context;
    private List<CaptureInfoDB> dataList;
    /**
     * Id of the view inside each row that gets the click listener; it is used only once a listener
     * is set.
     */
    private int listenedViewId;
    private OnItemViewClickListener listener;

    public CaptureRecordAdapter(Context context, List<CaptureInfoDB> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<CaptureInfoDB> getDataList() {
        return dataList;
    }

    public void setDataList(List<CaptureInfoDB> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes the item from the very list the caller passed in, so the caller's list shrinks
        // too, and every later position shifts down by one.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(int viewId, OnItemViewClickListener listener) {
        this.listenedViewId = viewId;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_capture_record, parent, false);
        final CaptureInfoDB item = dataList.get(position);
        ((ImageView) row.findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
        if (listener != null) {
            // The new listener replaces the recycled row's old one, so a click reports this row's
            // position and record.
            row.findViewById(listenedViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemViewClick(row, view, position, item);
                }
            });
        }
        return row;
    }
}
