/*
 * Base for the app's activities. It prepares the shared-preference helper and the database
 * helper's context before the framework onCreate runs, and offers a login prompt dialog.
 * Subclasses read mShareFileUtils right after calling super.onCreate, so that setup has finished
 * by then.
 */
package com.mireno.earthquake.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.frame.utils.yShareFileUtils;
import com.mireno.android.activity.TXAbsActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;

public abstract class BaseActivity extends TXAbsActivity{

    /**
     * Holds the latest login dialog so its button listeners can cancel it.
     */
    private Dialog mCustomDialog;

    public RequestDataSingleUitlsForQm mRequestDataSingleUitls;


    public  yShareFileUtils mShareFileUtils  = new yShareFileUtils();

    /**
     * 显示登录对话框
     */
    public void showLoginDialog(){

        // Each call builds a fresh dialog and overwrites the field; the sure button cancels it and
        // opens LoginActivity, and the cancel button only cancels.
        mCustomDialog = new Dialog(BaseActivity.this , R.style.BNDialog);
        mCustomDialog.setContentView(com.mireno.earth.R.layout.dialog_no_icon);
        ((TextView)mCustomDialog.findViewById(com.mireno.earth.R.id.txtMsg)).setText("您没有登录，请登录后在操作。");
        ((Button)mCustomDialog.findViewById(com.mireno.earth.R.id.btnSure)).setText("登录");
        ((Button)mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel)).setText("取消");
        ((Button)mCustomDialog.findViewById(com.mireno.earth.R.id.btnSure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.cancel();
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }
        });
        ((Button)mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.cancel();
            }
        });
        mCustomDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences file earth in private mode; the subclasses' cuser_id and current_city values
        // are read from here.
        mShareFileUtils.initSharePre(getApplicationContext(), "earth", Context.MODE_PRIVATE);
        TopicDbHelper.setmContext(getApplicationContext());
        super.onCreate(savedInstanceState);
    }
}
