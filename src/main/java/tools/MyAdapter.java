/*
 * Backs the file picker's list from two parallel lists: items holds the shown labels and paths the
 * file paths at the same positions. getView inflates a row for each position and picks its icon
 * from the marker label or from whether the path is a directory. It also highlights the row whose
 * index was last passed to setSelectItem.
 */
package tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralradex.R;

import java.io.File;
import java.util.List;

/**
 * A row per item: "b1" goes to the root, "b2" one level up, then folders and .txt files.
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> items;
	private List<String> paths;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public MyAdapter(Context context, List<String> items, List<String> paths) {
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.paths = paths;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row.
		View view = mInflater.inflate(R.layout.file_row, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		String item = items.get(position);
		if (item.equals("b1")) {
			icon.setImageResource(R.drawable.back_root);
			text.setText("\u8fd4\u56de\u6839\u76ee\u5f55");
		} else if (item.equals("b2")) {
			icon.setImageResource(R.drawable.back_up);
			text.setText("\u8fd4\u56de\u4e0a\u4e00\u5c42");
		} else {
			// Any label other than the two markers is looked up by path, so paths must stay
			// index-aligned with items; anything that is not a directory gets the txt icon.
			icon.setImageResource(new File(paths.get(position)).isDirectory() ? R.drawable.folder : R.drawable.txt_file);
			text.setText(item);
		}
		view.setBackgroundColor(position == selectItem ? Color.rgb(187, 222, 251) : Color.TRANSPARENT);
		return view;
	}
}
