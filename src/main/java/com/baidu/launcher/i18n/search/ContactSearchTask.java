/*
 * Looks up phone contacts that match the keyword off the main thread and hands up to six of them,
 * each with a circular photo, to the panel's contacts view. The provider query returns rows whose
 * display name contains the keyword or whose alternative sort key starts with its first character,
 * ordered by display name. Each row is then filtered again, given a photo bitmap and cropped to a
 * circle before being collected. onPostExecute shows the contacts view when anything was found and
 * hides it otherwise.
 */
package com.baidu.launcher.i18n.search;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class ContactSearchTask extends AsyncTask<String, Void, ArrayList<ContactInfo>> {
	private SearchPanel panel;

	ContactSearchTask(SearchPanel p) {
		panel = p;
	}

	@Override
	protected final ArrayList<ContactInfo> doInBackground(String... keywords) {
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		Cursor phones;
		ContentResolver contentResolverPhone = LauncherApplication.getInstance().getContentResolver();

		String nameColumn = Phone.DISPLAY_NAME;
		String numberColumn = Phone.NUMBER;
		String photoIdColumn = Phone.PHOTO_ID;
		String contactIdColumn = Phone.CONTACT_ID;
		String sortKeyColumn = Phone.SORT_KEY_ALTERNATIVE;
		String sort = Phone.DISPLAY_NAME;

		String[] projection = new String[] { nameColumn, numberColumn, photoIdColumn, contactIdColumn, sortKeyColumn };
		String namePattern = "%" + keywords[0];
		namePattern = namePattern + "%";
		// substring(0, 1) needs a non-empty keyword; SearchPanel only starts this task with
		// non-empty text.
		String sortKeyPattern = keywords[0].substring(0, 1) + "%";
		String[] selectionArgs = new String[] { namePattern, sortKeyPattern };
		String selection = nameColumn + " LIKE ? OR " + sortKeyColumn + " LIKE ?";
		// Result columns follow the projection order: 0 name, 1 number, 2 photo id, 3 contact id,
		// 4 sort key, and the getString and getLong calls below rely on those indexes.
		phones = contentResolverPhone.query(Phone.CONTENT_URI, projection, selection, selectionArgs, sort);
		if (phones != null) {
			ContactInfo contactInfo;
			Bitmap contactPhoto = null;
			while (phones.moveToNext()) {
				String phoneNumber = phones.getString(1); // 号码

				if (TextUtils.isEmpty(phoneNumber)) {
					continue; // 号码为空，跳过
				}

				String nameSearchKeyword = keywords[0];
				nameSearchKeyword = StringUtils.removeChinese(nameSearchKeyword);
				boolean isEnSearchKeyword;
				// When removeChinese returns the keyword unchanged, the row's sort key must also
				// start with it; any other keyword relies on the query's LIKE matches alone.
				if (nameSearchKeyword.equals(keywords[0])) {
					isEnSearchKeyword = true;
				} else {
					isEnSearchKeyword = false;
				}
				if (isEnSearchKeyword) {
					String contactNameSortEnglish = phones.getString(4);
					if (TextUtils.isEmpty(contactNameSortEnglish)) {
						continue;
					}
					// A sort key that comes out of these steps as "Zhang San" becomes "zhangsan",
					// so keyword "zhan" keeps the row while "san" drops it.
					contactNameSortEnglish = StringUtils.removeChinese(contactNameSortEnglish);
					contactNameSortEnglish = contactNameSortEnglish.replaceAll(" ", "");
					contactNameSortEnglish = contactNameSortEnglish.toLowerCase();
					nameSearchKeyword =nameSearchKeyword.toLowerCase();
					// The length check keeps substring from throwing when the keyword is longer
					// than the sort key.
					if (nameSearchKeyword.length() <= contactNameSortEnglish.length() && nameSearchKeyword.equals(contactNameSortEnglish.substring(0, nameSearchKeyword.length()))) {
						// 一样，不跳过
					} else {
						// 不一样，跳过
						continue;
					}
				}

				String contactName = phones.getString(0);
				Long contactid = phones.getLong(3);
				Long photoid = phones.getLong(2);

				// A photo id above 0 means the contact has a photo; otherwise, or when the photo
				// cannot be read, the bundled default icon is used.
				if (photoid > 0) {
					// contactPhoto is reassigned on every row, either here or by the default icon
					// below, so no earlier contact's picture carries over.
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(
									contentResolverPhone, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
					try {
						if (input != null) {
							input.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (photoid <= 0 || contactPhoto == null) {
					contactPhoto = BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), R.drawable.default_contact_icon);
				}

				// 联系人icon圆形化
				{
					// Crops to a square of the shorter side: a filled circle is drawn first, then
					// the photo with SRC_IN, which keeps photo pixels only inside the circle. A
					// 120 by 80 photo gives an 80 by 80 bitmap with a circle of radius 40 centred
					// at (40, 40); the photo is drawn from its top-left corner, so its leftmost 80
					// columns are used.
					int width = contactPhoto.getWidth();
					int height = contactPhoto.getHeight();
					int squareSize = Math.min(width, height); // 拿到小的边长

					// 创建抗锯齿画笔
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					Bitmap dstBitmap = Bitmap.createBitmap(squareSize, squareSize, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(dstBitmap);

					// 画圆形
					canvas.drawCircle(squareSize / 2, squareSize / 2, squareSize / 2, paint);

					// 画上去
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(contactPhoto, 0, 0, paint);

					contactPhoto = dstBitmap;
				}

				// The size check comes after the photo work, so the seventh matching row is
				// decoded before the loop stops; entries equal by ContactInfo.equals are not added
				// twice.
				if (list.size() < 6) {
					contactInfo = new ContactInfo(phoneNumber, contactName, contactPhoto, contactid);
					if (!list.contains(contactInfo)) {
						list.add(contactInfo);
					}
				} else {
					break;
				}
			}
			// Reached after both the normal end of the cursor and the break, so the cursor is
			// closed either way.
			phones.close();
		}
		return list;
	}

	@Override
	protected final void onPostExecute(ArrayList<ContactInfo> resultList) {

		if (panel.contactsView != null) {
			if (resultList != null && resultList.size() > 0) {
				panel.contactsView.setContacts(resultList);
				panel.contactsView.setVisibility(View.VISIBLE);
			} else {
				panel.contactsView.setVisibility(View.GONE);
			}
		}
	}
}
