/*
 * Builds and shows a custom AlertDialog from the inflated custom_dialog_layout view, filling its
 * icon, title, message and two button labels from the arguments. Each button calls the matching
 * method of the caller's listener and then dismisses the dialog. The dialog is kept in a static
 * field that is set before show and read by the click handlers when a button is pressed.
 */
package tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralradex.R;

public class DialogUtil {
	private static AlertDialog dialog;

	/**
	 * 弹出自定义对话框
	 *  alertDialogBtnClickListener 确定和取消对外部方法的接口，点击方法在下面
	 */
	public static void showAlertDialog(Activity mContext, int drawable,
			String title, String message, String button1, String button2,
			boolean cancel,
			final AlertDialogBtnClickListener alertDialogBtnClickListener) {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.custom_dialog_layout, null);
		ImageView dialog_icon = (ImageView) layout.findViewById(R.id.icon);
		TextView dialog_title = (TextView) layout.findViewById(R.id.title);
		TextView dialog_message = (TextView) layout.findViewById(R.id.message);
		Button dialog_btn1 = (Button) layout
				.findViewById(R.id.positiveButton);
		Button dialog_btn2 = (Button) layout
				.findViewById(R.id.negativeButton);

		dialog_icon.setImageResource(drawable);
		dialog_title.setText(title);
		dialog_message.setText(message);
		dialog_btn1.setText(button1);
		dialog_btn2.setText(button2);
		dialog_btn1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The listener runs before dismissal, so the dialog is still showing during the
				// callback; a null listener throws here when the button is pressed.
				alertDialogBtnClickListener.clickPositive();
				dialog.dismiss();
			}
		});
		dialog_btn2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				alertDialogBtnClickListener.clickNegative();
				dialog.dismiss();
			}
		});
		// 创建builder
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		// 设置自定义的布局
		builder.setView(layout);
		// Cancelling with the back key is always allowed; the cancel argument controls only
		// whether touching outside the dialog closes it.
		builder.setCancelable(true);
		dialog = builder.create();
		// A transparent window background leaves only the inflated layout's own background
		// visible.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 设置背景为透明色
		dialog.setCanceledOnTouchOutside(cancel);// 点击空白处是否关闭
		dialog.show();// 显示对话框
	}
	/**
	 * 对外内部方法接口
	 */
	public interface AlertDialogBtnClickListener {
		void clickPositive();
        void clickNegative();
	}


}
