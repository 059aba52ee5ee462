/*
 * Provides a base fragment whose view is a shared header bar (title, left and right buttons) above
 * a content area filled from a layout resource. onCreateView inflates the frame and calls
 * initView. It then inflates contentLayoutRes into the content area, hands that area to
 * initContentView, and registers the fragment as click listener for both header buttons. The
 * setters reach into views that exist only after onCreateView has started, so subclasses should
 * call them from initView or later. The openActivity overloads build and launch explicit intents
 * from the attached activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;

/**
 * <p>Title: BaseTitleFragment</p>
 * <p>Description: Fragment基础类</p>
 */
@SuppressLint("InflateParams")
public abstract class BaseTitleFragment extends Fragment implements View.OnClickListener {
	
	/**无前置{@code Intent}标记*/
	public static final int NO_FLAGS = -1;
	
	/**
	 * Set in onAttach and used as the context for intents built by openActivity, so it is null
	 * until the fragment is attached.
	 */
	protected Activity activity;
	
	private LinearLayout contentLayout;
	
	private RelativeLayout headLayout;
	private TextView titleView;
	private Button rightButton;
	private Button leftButton;
	
	/**
	 * Layout inflated into the content area; stays 0 unless setContentLayoutRes is called, and
	 * must be set no later than initView, since the content is inflated right after it.
	 */
	private int contentLayoutRes;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_base_title, null);
		headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
		titleView = (TextView) view.findViewById(R.id.head_title);
		leftButton = (Button) view.findViewById(R.id.head_left);
		rightButton = (Button) view.findViewById(R.id.head_right);
		contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
		//初始化头部控件
		initView();
		// Each onCreateView inflates contentLayoutRes afresh into the newly inflated frame.
		contentLayout.addView(inflater.inflate(contentLayoutRes, null));
		//初始化中间控件
		initContentView(contentLayout);
		// The fragment itself handles both header buttons through onClick, which concrete
		// subclasses must implement.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		return view;
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setContentLayoutRes(int contentLayoutRes) {
		this.contentLayoutRes = contentLayoutRes;
	}
	
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
	
	public void setHeadBackgroundColor(int color) {
		headLayout.setBackgroundColor(color);
	}
	
	public void setLeftText(String leftText) {
		leftButton.setText(leftText);
		// Clearing the background shows the button as plain text; a later
		// setLeftBackgroundResource call brings an image back.
		leftButton.setBackgroundResource(0);
		leftButton.setVisibility(View.VISIBLE);
	}
	
	public void setLeftBackgroundResource(int rid) {
		leftButton.setBackgroundResource(rid);
		leftButton.setVisibility(View.VISIBLE);
	}
	
	public void setLeftVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}
	
	public void setRightText(String rightText) {
		rightButton.setText(rightText);
		rightButton.setBackgroundResource(0);
		rightButton.setVisibility(View.VISIBLE);
	}
	
	public void setRightBackgroundResource(int rid) {
		rightButton.setBackgroundResource(rid);
		rightButton.setVisibility(View.VISIBLE);
	}
	
	public void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}
	
	public void setContentBackgroundResource(int rid) {
		contentLayout.setBackgroundResource(rid);
	}
	
	public void setHeadVisibility(int visibility) {
		headLayout.setVisibility(visibility);
	}
	
	protected abstract void    initView();
	
	protected abstract void    initContentView(View contentView);
	
	/**
	 * 
	 * @param clazz 要启动的Activity显式{@code Intent}
	 * @param flags {@code Intent}的{@code flags} 参考：{@code Intent.setFlags(int flags) }
	 * @param isForResult 是否需要启动别的Activity返回一个响应
	 * @param requestCode isForResult为true才有用
	 * @param bundle 要传送到下个Activity的数据
	 * @param option 未使用
	 */
	public void openActivity(final Class<?> clazz, final int flags, final boolean isForResult,
			final int requestCode, final Bundle bundle, int option) {
		Intent intent = new Intent(activity, clazz);
		// NO_FLAGS (-1) means "add no flags"; any other value goes to addFlags, so it adds to the
		// intent's flags rather than replacing them.
		if (flags != NO_FLAGS) {
			intent.addFlags(flags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// requestCode is ignored when isForResult is false; with true, the result comes back to
		// this fragment's onActivityResult because the fragment's own startActivityForResult is
		// used.
		if (isForResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}
	
	public void openActivity(final Class<?> clazz, final int flags, final boolean isForResult,
			final int requestCode, final Bundle bundle) {
		// The trailing option argument is passed as 0, and the full overload does not read it.
		openActivity(clazz, flags, isForResult, requestCode, bundle, 0);
	}
	
	public void openActivity(final Class<?> clazz, final int flags, final boolean isForResult, 
			final int requestCode) {
		// Launches without an extras bundle.
		openActivity(clazz, flags, isForResult, requestCode, null);
	}
	
	public void openActivity(final Class<?> clazz, final boolean isForResult, final int requestCode) {
		// Shortest form: no flags and no extras, so openActivity(X.class, false, 0) just starts X.
		openActivity(clazz, NO_FLAGS, isForResult, requestCode);
	}

}
