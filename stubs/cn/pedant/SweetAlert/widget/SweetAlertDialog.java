// Stand-in for the SweetAlert dialog library: a plain Dialog with a title, a content text and
// confirm and cancel buttons (ids android.R.id.button1 and button2) that call their listeners.
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int SUCCESS_TYPE = 0;
    public static final int WARNING_TYPE = 1;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    /**
     * alertType is ignored here and no icon is drawn, while the library shows a different icon for
     * each type.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        contentText = new TextView(context);
        confirmButton = new Button(context);
        confirmButton.setId(android.R.id.button1);
        cancelButton = new Button(context);
        cancelButton.setId(android.R.id.button2);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        layout.addView(titleText);
        layout.addView(contentText);
        layout.addView(confirmButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            // With no listener a click cancels the dialog at once; the library instead dismisses
            // it with an animation.
            cancel();
        }
    }
}
