package garvidor.companyapp.training.Component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import garvidor.companyapp.training.R;

public class Dialog_Custom extends Dialog {

    public TextView tv_title, tv_message;
    public Button btn_ok, btn_cancel;

    public Dialog_Custom(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(ok);
        btn_cancel.setOnClickListener(cancel);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setMessag(String message) {
        tv_message.setText(message);
    }

    public void setOkText(String text) {
        btn_ok.setText(text);
    }

    public void setCancelText(String text) {
        btn_cancel.setText(text);
    }
}
