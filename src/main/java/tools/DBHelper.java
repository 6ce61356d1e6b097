/*
 * Looks up the area text stored for a number prefix in a SQLite database under the app's files
 * directory. It returns an empty string until MainTTSPlaySMS_PHONE.finishCopy is set, when no row
 * matches, or when any step throws.
 */
package tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralradex.MainTTSPlaySMS_PHONE;
import com.ralradex.Util;

import java.io.File;

public class DBHelper {

	private static final String TBL_NAME = "haoduan";
	
	Context ctx;
	public DBHelper(Context ctx){
		this.ctx=ctx;
	}
	
	public String query(String prefix) {
		String result="",sql="";
		try {
			if(!MainTTSPlaySMS_PHONE.finishCopy){
				return result;
			}
			String path=ctx.getFilesDir().getPath()+File.separator+TBL_NAME+File.separator+"haoduan.db";
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			sql= "SELECT area FROM "+TBL_NAME+" WHERE prefix like ?";
			Util.debug(sql);
			// The prefix is bound as a LIKE pattern with a trailing %, so "138" matches any stored
			// prefix beginning with 138, and only the first returned row's area is used.
			Cursor c2=db.rawQuery(sql, new String[]{prefix+"%"});
			if(c2!=null){
				Util.debug("c2!=null");
				if(c2.getCount()>0){
					Util.debug("c2.getCount()>0");
					c2.moveToFirst();
					String area=c2.getString(0);
					if(area!=null){
						Util.debug("result:"+area);
						result=area;
					}
				}
			 }
			c2.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Util.debug("ex:"+e);
		}
		return result;
	}
}
