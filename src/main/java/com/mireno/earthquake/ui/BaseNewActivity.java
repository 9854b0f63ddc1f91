/*
 * Base activity for these screens that sets up shared state before the parent activity's creation
 * runs and offers a login prompt. onCreate opens the "earth" private preferences, fetches the
 * request singleton and hands the application context to TopicDbHelper. Subclasses can therefore
 * read mShareFileUtils, such as the stored cuser_id, right after calling super.onCreate.
 * showLoginDialog builds a two-button dialog whose confirm button opens LoginActivity.
 */
package com.mireno.earthquake.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.frame.utils.yShareFileUtils;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;

public abstract class BaseNewActivity extends zBaseActivity{

	public yShareFileUtils mShareFileUtils = new yShareFileUtils();
    /** 数据请求工具类 */
    public RequestDataSingleUitlsForQm mRequestDataSingleUitls;
	/**
	 * Replaced on each showLoginDialog call, and the button listeners read this field, so they
	 * always close whichever dialog was built last.
	 */
	private Dialog mCustomDialog;
	
	public void showLoginDialog(){

        mCustomDialog = new Dialog(this, R.style.BNDialog);
        mCustomDialog.setContentView(com.mireno.earth.R.layout.dialog_no_icon);


        TextView txtMsg = (TextView) mCustomDialog.findViewById(com.mireno.earth.R.id.txtMsg);
        txtMsg.setText("您没有登录，请登录后在操作。");

        Button btnSure = (Button) mCustomDialog.findViewById(com.mireno.earth.R.id.btnSure);
        btnSure.setText("登录");

        Button btnCancel = (Button) mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel);
        btnCancel.setText("取消");

        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closed before LoginActivity starts so the prompt is gone when the user comes
                // back.
                mCustomDialog.cancel();

                startActivity(new Intent(BaseNewActivity.this, LoginActivity.class));

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCustomDialog.cancel();

            }
        });
        mCustomDialog.show();
    
    }
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These run before super.onCreate so the preferences, request helper and database context
		// are ready for the base class and for subclass code that follows it.
		mShareFileUtils.initSharePre(getApplicationContext(), "earth", MODE_PRIVATE);
        mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
        TopicDbHelper.setmContext(getApplicationContext());
        super.onCreate(savedInstanceState);
	}

}
