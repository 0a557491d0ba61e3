/*
 * Builds styled alert dialogs. Each dialog's header is a layout chosen by type (info, warning,
 * error, success or process), and its body is one shared layout with a title label, a message
 * label and an optional content panel. Every static factory starts from builder(), which sets an
 * info type, an OK button that only closes the dialog, and cancelability, and then overrides some
 * of these. The builder keeps the title, message and view in its own fields instead of passing
 * them to the platform builder, and create() places them into the inflated body.
 */
package com.ixronex.ssp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SimpleDialogViewBinding;

public class SimpleDialog {
	public static SimpleDialogBuilder info(Context context) {
		return (SimpleDialogBuilder) builder(context).setType(SimpleDialogType.INFO);
	}
	
	public static SimpleDialogBuilder error(Context context) {
		return (SimpleDialogBuilder) builder(context).setType(SimpleDialogType.ERROR);
	}
	
	public static SimpleDialogBuilder warning(Context context) {
		return (SimpleDialogBuilder) builder(context).setType(SimpleDialogType.WARNING);
	}
	
	public static SimpleDialogBuilder success(Context context) {
		return (SimpleDialogBuilder) builder(context).setType(SimpleDialogType.SUCCESS);
	}
	
	public static SimpleDialogBuilder process(Context context) {
		// The null label and listener replace the OK button that builder() added, and cancelable
		// is turned off, so back or an outside touch does not close it.
		return (SimpleDialogBuilder) builder(context)
				.setType(SimpleDialogType.PROCESS)
				.setCancelable(false)
				.setPositiveButton(null, null);
	} 
	
	public static SimpleDialogBuilder quit(Context context) {
		return quit(context, null, null);
	}
	
	public static SimpleDialogBuilder quit(Context context, DialogInterface.OnClickListener positiveListener) {
		return quit(context, positiveListener, null);
	}
	
	public static SimpleDialogBuilder quit(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// Starts from warning(), so the header uses the warning layout. The message and both
		// buttons replace the defaults, and because it is not cancelable the user has to press a
		// button. Null listeners, as the shorter overloads pass, still close the dialog when
		// clicked.
		return (SimpleDialogBuilder) warning(context)
				.setCancelable(false)
				.setMessage(R.string.Are_you_sure_exit)
				.setPositiveButton(R.string.ok, positiveListener)
				.setNegativeButton(R.string.cancel, negativeListener);
	}
	
	private static SimpleDialogBuilder builder(Context context) {
		// Defaults shared by every factory. The casts are needed because the inherited setters
		// return AlertDialog.Builder rather than this subclass.
		return (SimpleDialogBuilder) new SimpleDialogBuilder(context)
				.setType(SimpleDialogType.INFO)
				.setPositiveButton(R.string.ok, (dialog, which) -> {})
				.setCancelable(true);
	}
	
	/**
	 * Overrides the title, message and view setters so their values stay in fields; all other
	 * setters, such as buttons and cancelable, go straight to the platform builder.
	 */
	public static class SimpleDialogBuilder extends AlertDialog.Builder {
		private String title;
		private String message;
		/**
		 * Holds a SimpleDialogType constant. A value that is not matched in getCustomTitleLayout
		 * falls back to the info header.
		 */
		private int type;
		private View view;
		
		public SimpleDialogBuilder(Context context) {
			super(context);
			
			this.type = SimpleDialogType.INFO;
		}
		
		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			this.title = title != null ? title.toString() : null;
			
			return this;
		}
		
		public AlertDialog.Builder setType(int type) {
			this.type = type;
			
			return this;
		}
		
		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			this.title = getContext().getString(titleId);
			
			return this;
		}
		
		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			this.message = message != null ? message.toString() : null;
			
			return this;
		}
		
		@Override
		public AlertDialog.Builder setMessage(int messageId) {
			this.message = getContext().getString(messageId);
			
			return this;
		}
		
		@Override
		public AlertDialog.Builder setView(View view) {
			// The view is not given to the platform builder; create() adds it to the body's
			// content panel.
			this.view = view;
			
			return this;
		}
		
		private int getCustomTitleLayout() {
			// For example, type 2 (ERROR) picks the error subview, while 0 (INFO) or any unlisted
			// value such as 7 reaches the info layout after the switch.
			switch (this.type) {
				case SimpleDialogType.WARNING: return R.layout.dialog_warning_subview;
				case SimpleDialogType.ERROR: return R.layout.dialog_error_subview;
				case SimpleDialogType.PROCESS: return R.layout.dialog_process_subview;
				case SimpleDialogType.SUCCESS: return R.layout.dialog_success_subview;
			}
			
			return R.layout.dialog_info_subview;
		}
		
		private View initCustomTitle() {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			ViewDataBinding binding = DataBindingUtil.inflate(inflater,  getCustomTitleLayout(), null, false);
			// Stores the binding as the root's tag, so code that holds only the view can get the
			// binding back.
			binding.getRoot().setTag(binding);
			
			return binding.getRoot();
		}
		
		@Override
		public AlertDialog create() {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// super.create() runs first so buttons and cancelability from the inherited setters
			// apply. The header and body are then set on the dialog itself, which is why the title
			// and message never reach the platform title area.
			AlertDialog dlg = super.create();
			dlg.setCustomTitle(initCustomTitle());
			
			SimpleDialogViewBinding binding = (SimpleDialogViewBinding) DataBindingUtil.inflate(inflater, R.layout.simple_dialog_view, null, false);
			dlg.setView(binding.getRoot());
			
			setText(binding.titleLbl, title);
			setText(binding.messageLbl, message);
			
			// The content panel is made visible only when a view was supplied; otherwise it keeps
			// the visibility the layout gives it.
			if (view != null) {
				binding.contentPanel.addView(view);
				binding.contentPanel.setVisibility(View.VISIBLE);
			}
			
			return dlg;
		}
		
		private void setText(TextView tv, String value) {
			// A null or empty value hides the label with GONE, so it takes no space. For example,
			// quit() sets no title, so its title label disappears.
			boolean visible = (value != null && value.length() > 0);
			
			tv.setText(value);
			tv.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
