/*
 * Lets the user browse external storage, listing subdirectories and .txt files, and hands the
 * chosen file's path back to the calling activity. getFileDir rebuilds the parallel items and
 * paths lists and the adapter for one directory. onListItemClick either descends into a directory
 * or marks a file as selected, recording it in curPath and fileChosen. The confirm button then
 * refuses files over 300 KB, or returns the path under the "file" key with result code 2.
 */
package tools;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralradex.MainTTSPlaySMS_PHONE;
import com.ralradex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 显示文件目录。
 * 文件选择自定义弹框
 */
public class MyFileManager extends ListActivity {

	private final static String TAG = "myself";

	/**
	 * Parallel lists: index i of items is the row's label and index i of paths is the full path
	 * opened when that row is tapped.
	 */
	private List<String> items = null;
	private List<String> paths = null;

	private TextView mPath;
	/**
	 * Keep "/" if reading the external storage directory throws.
	 */
	private String rootPath = "/";
	private String curPath = "/";

	MyAdapter myAdapter;

	/**
	 * True only after a tap on a file; a tap on a directory or a refused oversize file sets it
	 * back to false.
	 */
	boolean fileChosen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fileselect);

		mPath = (TextView) findViewById(R.id.mPath);
		Button buttonConfirm = (Button) findViewById(R.id.buttonConfirm);
		try {
			rootPath = Environment.getExternalStorageDirectory() + "";
			curPath = Environment.getExternalStorageDirectory() + "";

		} catch (Exception e) {
			Toast.makeText(MyFileManager.this, "\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361\u662f\u5426\u6b63\u5e38", Toast.LENGTH_SHORT)
					.show();
		}

		buttonConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实现confirm 功能
				if (fileChosen ) {
					File file = new File(curPath);
					// The limit is 300*1024 = 307200 bytes, so a 307201-byte file is refused and
					// the selection cleared, and a new tap is needed before confirming again.
					if(file.length()>300*1024){
						Toast.makeText(MyFileManager.this, "\u6587\u4ef6\u4e0d\u80fd\u5927\u4e8e300K", Toast.LENGTH_SHORT)
						.show();
						fileChosen = false;
						return;
					}
					Intent intent = new Intent(MyFileManager.this,
							MainTTSPlaySMS_PHONE.class);
					Bundle bundle = new Bundle();
					bundle.putString("file", curPath);
					intent.putExtras(bundle);
					// The caller reads the path from the "file" extra of the result, with result
					// code 2.
					setResult(2, intent);
					MyFileManager.this.finish();
				} else {
					Toast.makeText(MyFileManager.this, "\u8bf7\u9009\u62e9\u4e00\u4e2atxt\u6587\u4ef6",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button buttonCancle = (Button) findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实现cancel 功能
				MyFileManager.this.finish();

			}
		});

		mPath.setText(curPath);
		// Listing starts at rootPath, which matches the curPath just shown in mPath.
		getFileDir(rootPath);

		Toast.makeText(MyFileManager.this, "\u8bf7\u9009\u62e9\u4e00\u4e2atxt\u6587\u4ef6\u6765\u9605\u8bfb",
				Toast.LENGTH_SHORT).show();
	}

	private void getFileDir(String filePath) {
		try {
			items = new ArrayList<String>();
			paths = new ArrayList<String>();
			File f = new File(filePath);
			File[] files = f.listFiles();

			// Below the root, two rows come first whose paths are the root and the parent
			// directory, ahead of the directory's own entries.
			if (!filePath.equals(rootPath)) {
				items.add("b1");
				paths.add(rootPath);
				items.add("b2");
				paths.add(f.getParent());
			}
			
			Log.d(TAG, "filePath:"+filePath);
			Log.d(TAG, "rootPath:"+rootPath);

			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String data = file.getName().toLowerCase();
				if (file.isFile()) {
					// The name was lowercased, so the match ignores case: NOTES.TXT is listed,
					// while every non-.txt file is skipped; all directories are listed.
					if(data.endsWith(".txt")){
						items.add(file.getName());
						paths.add(file.getPath());
					}
						
					
				} else {

					items.add(file.getName());
					paths.add(file.getPath());
				}

			}
		} catch (Exception e) {
			Toast.makeText(MyFileManager.this, "\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361\u662f\u5426\u6b63\u5e38", Toast.LENGTH_SHORT)
					.show();
		}
		// An unreadable directory (listFiles gives null) still gets an adapter over the new
		// lists, so a tapped row indexes the path it shows.
		myAdapter = new MyAdapter(this, items, paths);
		setListAdapter(myAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			File f = new File(paths.get(position));
			if (f.isDirectory()) {

				// Entering a directory clears any earlier file choice, so confirm cannot return a
				// directory path.
				curPath = paths.get(position);
				getFileDir(paths.get(position));
				mPath.setText(curPath);
				fileChosen = false;
			} else {
				// The adapter is told which row to mark, then invalidated so the list redraws with
				// that row highlighted.
				myAdapter.setSelectItem(position);
				myAdapter.notifyDataSetInvalidated();
				curPath = paths.get(position);
				mPath.setText(curPath);
				fileChosen = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "" + e);
		}

	}

}
