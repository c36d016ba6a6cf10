/*
 * Stand-in for the zbar scanner's CaptureActivity (com.zbar.lib.CaptureActivity). A camera is a
 * device not had here: the code on the book is typed in instead. OK returns RESULT_OK with the code
 * in the "RESULT" extra; Back returns RESULT_CANCELED.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText codeEt = new EditText(this);
        codeEt.setHint("请输入绘本编码");
        codeEt.setSingleLine(true);
        Button okBtn = new Button(this);
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("RESULT", codeEt.getText().toString().trim()));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(codeEt);
        layout.addView(okBtn);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
