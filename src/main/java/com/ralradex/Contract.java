/*
 * Looks up the contact display name for a phone number through the contacts provider.
 * getNameBuNumber strips spaces and "+86" from the caller's number, then tries readContacts, which
 * scans every phone row and compares normalized numbers. If that finds nothing, it queries phone
 * rows whose NUMBER equals the stripped number exactly and resolves that row's contact through the
 * Contacts table. Any exception along the way ends in a null result.
 */
package com.ralradex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class Contract{
	Context context;
	public Contract(Context ctx) {
		context = ctx;
	}
	/**
	 * Linear scan over all phone rows that returns the first contact name whose normalized number
	 * equals num. It returns null when nothing matches, when the cursor is null or when a read
	 * throws. The finally block also closes the cursor on the early return.
	 */
	private String readContacts(String num) {

		Cursor cursor = null;

		String name = null;

		try {
			// 查询联系人数据
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 获取联系人姓名
					String contactName = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					
					// 获取联系人电话号码
					String number = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Stored numbers may contain spaces and "+86", while the caller passes a number
					// with neither, so both sides are compared without them.
					number = number.replace(" ", "").replace("+86", "");

					// Example: a stored "+86 138 0000 0000" becomes "13800000000" and matches a
					// num of "13800000000".
					if (number.equals(num)) {
						name = contactName;
						return name;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// 关闭查询结果集
				cursor.close();
			}

		}
		return name;
	}

	public String getNameBuNumber(String address) {
		
		// A null address returns null without touching the provider.
		if(address == null){
			return null;
		}
		Cursor phoneCursor = null;
		try {
			String telNum = address.replace(" ", "").replace("+86", "");
			String name = this.readContacts(telNum);
			if( name != null){
				return name;
			}
			String name2 ="";
			ContentResolver resolver = context.getContentResolver();
			phoneCursor = resolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.NUMBER
									+ "=?", new String[] { telNum }, null);

			if (phoneCursor != null) {
				if (phoneCursor.moveToFirst()) {
					while (phoneCursor.moveToNext()) {
						for (int i = 0; i < phoneCursor.getColumnCount(); ++i) {
							name2 = phoneCursor.getColumnName(i) + ":"
									+ phoneCursor.getString(i) + "  ";
						}
					}

				}
			}
			// Second step: the first exact-match row's CONTACT_ID is used to query the Contacts
			// table for its DISPLAY_NAME.
			if (phoneCursor.moveToFirst()) {

				String selection = ContactsContract.Contacts._ID + "='"
						+ phoneCursor.getString(phoneCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
						+ "'";
				Cursor c = resolver.query(
						ContactsContract.Contacts.CONTENT_URI, null, selection,
						null, null);
				if (c.moveToFirst()) {
					name = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					c.close();
					return name;
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		// Reached when neither lookup finds a name or an exception was caught.
		return null;
	}
}
