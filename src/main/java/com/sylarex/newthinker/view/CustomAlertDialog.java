/*
 * Builds the app's dialogs from one inflated layout with a title, a message, two input fields, a
 * content slot and two buttons. The Builder collects texts and listeners. create(DialogType)
 * decides which of those parts are shown for the type asked for, wires the buttons and sets the
 * layout as the dialog's content, or uses a custom layout instead. Callers read the input fields
 * through the Builder after the user taps a button, since the fields belong to the Builder's
 * layout.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.enumdata.DialogType;

/**
 * The app's alert dialog: a title, a message or one or two input fields, an optional content view
 * and up to two buttons that call back the listeners given to the Builder. The buttons do not
 * close the dialog by themselves; the listener does.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content view is set, so it is done in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        /**
         * The standard layout, shared by every dialog this Builder creates.
         */
        private View layout;
        private TextView titleView;
        private TextView messageView;
        private EditText edit;
        private EditText edit1;
        private View customLayout;
        private View contentView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
            // Built at once, so the input fields exist before create().
            layout = LayoutInflater.from(context).inflate(R.layout.view_custom_alert_dialog, null);
            titleView = layout.findViewById(R.id.alert_title);
            messageView = layout.findViewById(R.id.alert_message);
            edit = layout.findViewById(R.id.alert_edit);
            edit1 = layout.findViewById(R.id.alert_edit1);
        }

        public Builder setTitle(int resId) {
            titleView.setText(resId);
            return this;
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setMessage(int resId) {
            messageView.setText(resId);
            return this;
        }

        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The resource text is turned into a String, so any styling in it is lost.
            return setPositiveButton(context.getText(textId).toString(), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId).toString(), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        /**
         * A view shown under the message, e.g. a progress bar.
         */
        public Builder setContentView(View view) {
            // Added to the alert_content frame only when create builds the standard layout; it is
            // ignored for a custom layout.
            contentView = view;
            return this;
        }

        /**
         * A layout that replaces the whole dialog when it is created as DialogType.CustomDialog.
         */
        public Builder setCustomLayout(int layoutId) {
            // Inflated at call time so getLayoutView can return it, letting callers find and fill
            // its views before create.
            customLayout = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public View getLayoutView() {
            return customLayout;
        }

        public EditText getEdit() {
            return edit;
        }

        public String getEditString() {
            // Reads the field whether or not create showed it. For a dialog without input it
            // returns whatever was set through setEditString, or an empty string.
            return edit.getText().toString();
        }

        public String getEdit1String() {
            return edit1.getText().toString();
        }

        public void setEditString(String text) {
            edit.setText(text);
            // The cursor is moved to the end so typing continues after the preset text; with null
            // the field is emptied and no selection is set.
            if (text != null) {
                edit.setSelection(edit.getText().length());
            }
        }

        public void setEdit1String(String text) {
            edit1.setText(text);
        }

        public CustomAlertDialog create(DialogType type) {
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            // The show listener applies to both the custom and the standard layout.
            if (showListener != null) {
                dialog.setOnShowListener(showListener);
            }
            // A CustomDialog with no custom layout falls through and gets the standard layout. The
            // custom layout gets no button wiring and no title or message handling.
            if (type == DialogType.CustomDialog && customLayout != null) {
                dialog.setContentView(customLayout);
                return dialog;
            }
            // InputNumber shows edit only, with a number keyboard, and hides the message.
            // TowInputDialog shows edit and edit1. Any other type shows no input fields and shows
            // the message if it has text.
            boolean input = type == DialogType.InputDialog || type == DialogType.InputNumber
                    || type == DialogType.TowInputDialog;
            // An empty title or message is hidden rather than leaving blank space.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
            messageView.setVisibility(input || TextUtils.isEmpty(messageView.getText()) ? View.GONE : View.VISIBLE);
            edit.setVisibility(input ? View.VISIBLE : View.GONE);
            edit1.setVisibility(type == DialogType.TowInputDialog ? View.VISIBLE : View.GONE);
            if (type == DialogType.InputNumber) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.alert_content)).addView(contentView);
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.alert_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.alert_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(final Dialog dialog, Button button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button never given text stays hidden, so a dialog may have one, two or no buttons.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and
                    // must dismiss the dialog itself. A button with text but no listener only
                    // closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
