/*
 * Builds dialogs through one Builder that collects title, message, button texts and listeners,
 * then inflates one of four layouts into a CustomDialog with the Dialog style. The setters return
 * the builder so calls can chain. Each build method reads the collected fields only when it runs,
 * so the setters must be called first. Taps are forwarded to the stored listeners along with the
 * dialog and a DialogInterface button constant, and apart from the close image, the give-up image
 * and the year list, closing the dialog is left to those listeners.
 */
package com.zenteza.gaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.ModifyStudyYearAdapter;
import com.zenteza.gaokao.utils.TimeUtils;

public class CustomDialog extends Dialog {

	/**
	 * The constructors only pass through to Dialog; the builder uses the theme form.
	 */
	public CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * Used to look up resources when a setter runs, and to inflate and create the dialog at
		 * build time.
		 */
		private Context context;
		private String title;
		private String message;
		private String pbText;
		private String ncText;
		private ItemClickListener itemClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getResources().getString(title);
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = context.getResources()
					.getString(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int pText,
				DialogInterface.OnClickListener listener) {
			// The text is resolved right away, so the resource id must be valid when this is
			// called, not only when the dialog is built.
			this.pbText = context.getResources().getString(pText);
			this.pListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int nText,
				DialogInterface.OnClickListener listener) {
			this.ncText = context.getResources().getString(nText);
			this.nListener = listener;
			return this;
		}

		/**
		 * Shared by every build method: create and articleDialog call pListener from
		 * positiveButton, admitDialog calls it from its check image, and only create uses
		 * nListener.
		 */
		private DialogInterface.OnClickListener pListener;
		private DialogInterface.OnClickListener nListener;

		/**
		 * Set the positive listener without button text
		 */
		public Builder setPositiveImage(
				DialogInterface.OnClickListener listener) {
			// Suits admitDialog, whose positive action is an image that needs no text.
			this.pListener = listener;
			return this;
		}

		/**
		 * 设置
		 */
		public Builder setItemClick(ItemClickListener listener) {
			this.itemClickListener = listener;
			return this;
		}
		
		/**
		 * Year picker. A tap dismisses the dialog, then passes the adapter's item
		 * to itemClickListener, which must be set. The years are added after the adapter is
		 * attached.
		 */
		public CustomDialog modifyStudyYear(){
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.modify_study_year_layout,
					null);
			ScrollListView mListView = (ScrollListView) view.findViewById(R.id.listview);
			final ModifyStudyYearAdapter adapter = new ModifyStudyYearAdapter(context);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// The adapter item is the year string, handed on through the Object-typed
					// listener.
					String year = adapter.getItem(position);
					itemClickListener.ItemClick(year);
				}
			});
			mListView.setAdapter(adapter);
			adapter.addData(TimeUtils.getYears());
			dialog.setContentView(view);
			return dialog;
		}

		
		public CustomDialog articleDialog() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.article_fail_layout,
					null);
			TextView tv_title = (TextView) view.findViewById(R.id.title);
			TextView tv_message = (TextView) view.findViewById(R.id.message);
			// 3 View initialize
			Button pBtn = (Button) view.findViewById(R.id.positiveButton);
			// / 4 Setting View Data
			tv_title.setText(title);
			// An unset title, message or button text reaches setText as null, which a TextView
			// shows as empty.
			pBtn.setText(pbText);
			tv_message.setText(message);
			// / 5 Setting Listener
			View.OnClickListener mListener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					// The positive button does not dismiss the dialog; pListener gets the dialog
					// and must close it itself.
					case R.id.positiveButton:
						pListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						break;
					}
				}
			};
			pBtn.setOnClickListener(mListener);
			// 6 Create
			dialog.setContentView(view);
			// Neither an outside touch nor the back key closes this dialog, so the positive
			// listener is the only way out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			return dialog;
		}

		public CustomDialog admitDialog(){
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_admit_layout,
					null);
			ImageView imageClose=(ImageView) view.findViewById(R.id.image_close);
			ImageView imageCheck=(ImageView) view.findViewById(R.id.image_check_land);
			ImageView imageGive=(ImageView) view.findViewById(R.id.image_give_up);
			// / 5 Setting Listener
			View.OnClickListener mListener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					// Close and give-up only dismiss; only the check image reaches pListener,
					// which must then have been set.
					case R.id.image_close:
						dialog.dismiss();
						break;
					case R.id.image_check_land:
						pListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						break;
					case R.id.image_give_up:
						dialog.dismiss();
						break;
					}
				}
			};
			imageClose.setOnClickListener(mListener);
			imageCheck.setOnClickListener(mListener);
			imageGive.setOnClickListener(mListener);
			// 6 Create
			dialog.setContentView(view);
			// Only outside touches are blocked here, so the back key still cancels, since a Dialog
			// is cancelable by default.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		/**
		 * Create the custom dialog
		 */
		public CustomDialog create(boolean isTitle) {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// 1 To get LayoutInflater
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 2 Specify the dialog layout file
			View view = inflater.inflate(R.layout.dialog, null);
			TextView tv_title = (TextView) view.findViewById(R.id.title);
			TextView tv_message = (TextView) view.findViewById(R.id.message);
			// 3 View initialize
			Button pBtn = (Button) view.findViewById(R.id.positiveButton);
			Button nBtn = (Button) view.findViewById(R.id.negativeButton);
			// / 4 Setting View Data
			tv_title.setText(title);
			pBtn.setText(pbText);
			nBtn.setText(ncText);
			tv_message.setText(message);
			// / 5 Setting Listener
			View.OnClickListener mListener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					// pListener and nListener must both be set before their buttons are tapped.
					case R.id.positiveButton:
						pListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						break;
					case R.id.negativeButton:
						nListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						break;
					}
				}
			};
			pBtn.setOnClickListener(mListener);
			nBtn.setOnClickListener(mListener);
			// 6 Create
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		
		/**
		 * Receives the chosen item as an Object; modifyStudyYear passes the year string from its
		 * adapter.
		 */
		public interface ItemClickListener {

			void ItemClick(Object object);

		}
	}

}
