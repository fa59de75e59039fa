/*
 * Base screen class: onCreate and onResume record this activity as the application's current one,
 * a receiver lives from onCreate to onDestroy when createReceiverFilter returns a filter, and
 * setContentView(int) fills the annotated view fields. Injection runs right after the layout is
 * set because it relies on findViewById, and only the layout-id overload triggers it.
 */
package com.garsalia.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.JYTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 所有界面的基类：setContentView 之后填入 @InjectView / @InjectMultiViews 标注的控件；
 * createReceiverFilter 不为空时，界面存在期间接收这些广播（onBroadcastReceiver）；
 * 维护 JYApplication 的 currActivity / currContext。
 */
public class JYActivity extends FragmentActivity {
	/**
	 * Non-null only between registration in onCreate and onDestroy, so onDestroy unregisters at
	 * most once.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCurrent();
		IntentFilter filter = createReceiverFilter();
		if (filter != null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onBroadcastReceiver(context, intent);
				}
			};
			// From API level 33 the not-exported flag keeps broadcasts sent by other apps away
			// from this receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so that returning to this screen makes it the current one once more.
		setCurrent();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void setCurrent() {
		JYApplication.getInstance().currActivity = this;
		JYApplication.getInstance().currContext = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	/**
	 * Scans only the fields declared by the runtime class, not inherited ones. For
	 * InjectMultiViews the field's own name picks the id at the same position: with fields
	 * {"a","b"} and ids {x,y}, the field named b gets y, and a field whose name is absent is left
	 * untouched.
	 */
	private void injectViews() {
		for (Field field : getClass().getDeclaredFields()) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			if (injectView != null) {
				setView(field, injectView.id(), "");
			}
			InjectMultiViews multiViews = field.getAnnotation(InjectMultiViews.class);
			if (multiViews != null) {
				String[] fields = multiViews.fields();
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].equals(field.getName())) {
						setView(field, multiViews.ids()[i], multiViews.click());
					}
				}
			}
		}
	}

	/**
	 * A missing view still sets the field to null. getMethod finds only public methods taking a
	 * View, so a private or differently typed click handler makes injection fail with the field's
	 * name in the message.
	 */
	private void setView(Field field, int id, String click) {
		View view = findViewById(id);
		try {
			field.setAccessible(true);
			field.set(this, view);
			if (view != null && click.length() > 0) {
				final Method method = getClass().getMethod(click, View.class);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(JYActivity.this, v);
						} catch (Exception e) {
							// Exceptions from the handler arrive wrapped by reflection and are
							// rethrown unchecked.
							throw new RuntimeException(e);
						}
					}
				});
			}
		} catch (Exception e) {
			throw new RuntimeException("inject " + field.getName() + " failed", e);
		}
	}

	public FragmentActivity getActivity() {
		return this;
	}

	public void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void showAppMsgByActivity(String msg, int style) {
		JYTools.showToast(this, msg);
	}

	/**
	 * 要接收的广播，默认不接收。
	 */
	public IntentFilter createReceiverFilter() {
		return null;
	}

	public void onBroadcastReceiver(Context context, Intent intent) {
	}
}
