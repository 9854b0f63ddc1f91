/*
 * Fills an object's fields with views from an Activity by matching each field's name to a view id
 * of the same name in the app package. The enum's single constant carries no state, and the work
 * is done by the static viewBox method through reflection. Only fields declared in the object's
 * own class are visited, because getDeclaredFields leaves out inherited ones. A field is assigned
 * only when its declared type equals one of the listed widget classes exactly. Fields typed as
 * View or as some other subclass are skipped. For example, a field "TextView title" receives the
 * view with id title.
 */
package com.zensabex.earth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.frame.utils.yLog;

import java.lang.reflect.Field;

public enum zViewBox {
	View;
	private static final String ID = "id";

	// 通过java反射机制，按成员变量名查找同名id的控件并赋值
	public static void viewBox(Context context, Object obj) {
		// 获取Resouce对象
		Resources resouce = context.getResources();
		// A null object or context means there is nothing to bind, so the method returns without
		// touching any field.
		if (obj == null || context == null)
			return;
		Field ff[] = obj.getClass().getDeclaredFields();// 获取全部成员变量
		// 遍历类中的成员变量
		for (Field f : ff) {// 将获取的对象赋值给类中的控件型变量
			f.setAccessible(true);// 可以忽略该变量的权限声明
			try {
				// 获取activity
				Activity a = (Activity) context;
				// If the context is not an Activity, this cast throws for every field, and each
				// failure is only printed. The lookup uses getIdentifier with the field name and
				// type "id", and the field receives whatever findViewById returns, which may be
				// null.
				View vv = a.findViewById(resouce.getIdentifier(f.getName(), ID, context.getPackageName()));
				yLog.i("test", f.getType().toString());
				// 获取变量的类型
				if (f.getType() == EditText.class) {// 判断成员变量的类型
					EditText et = (EditText) vv;
					f.set(obj, et);
				} else if (f.getType() == TextView.class) {
					// The cast follows the field's type, not the view's class, so a TextView field
					// can also receive a Button or EditText, since both extend TextView.
					TextView tv = (TextView) vv;
					f.set(obj, tv);
				} else if (f.getType() == ImageView.class) {
					ImageView iv = (ImageView) vv;
					f.set(obj, iv);
				} else if (f.getType() == Button.class) {
					Button bu = (Button) vv;
					f.set(obj, bu);
				} else if (f.getType() == RelativeLayout.class) {
					RelativeLayout re = (RelativeLayout) vv;
					f.set(obj, re);
				} else if (f.getType() == LinearLayout.class) {
					LinearLayout li = (LinearLayout) vv;
					f.set(obj, li);
				} else if (f.getType() == FrameLayout.class) {
					FrameLayout fr = (FrameLayout) vv;
					f.set(obj, fr);
				} else if (f.getType() == ListView.class) {
					ListView il = (ListView) vv;
					f.set(obj, il);
				} else if (f.getType() == GridView.class) {
					GridView gv = (GridView) vv;
					f.set(obj, gv);
				} else if (f.getType() == CheckBox.class) {
					CheckBox cb = (CheckBox) vv;
					f.set(obj, cb);
				} else if (f.getType() == Spinner.class) {
					Spinner sp = (Spinner) vv;
					f.set(obj, sp);
				} else if (f.getType() == WebView.class) {
					WebView we = (WebView) vv;
					f.set(obj, we);
				} else if (f.getType() == ScrollView.class) {
					ScrollView sc = (ScrollView) vv;
					f.set(obj, sc);
				} else if (f.getType() == ImageButton.class) {
					ImageButton ib = (ImageButton) vv;
					f.set(obj, ib);
				} else if (f.getType() == ProgressBar.class) {
					ProgressBar pb = (ProgressBar) vv;
					f.set(obj, pb);
				} else if (f.getType() == RadioGroup.class) {
					RadioGroup rgp = (RadioGroup) vv;
					f.set(obj, rgp);
				} else if (f.getType() == RadioButton.class) {
					RadioButton rdb = (RadioButton) vv;
					f.set(obj, rdb);
				} else if (f.getType() == ViewFlipper.class) {
					ViewFlipper vf = (ViewFlipper) vv;
					f.set(obj, vf);
				}
			} catch (Exception e) {
				// A view whose class does not fit the field's type fails its cast and lands here.
				// That field keeps its previous value, and binding continues with the next field.
				e.printStackTrace();
			}
		}
	}

}
