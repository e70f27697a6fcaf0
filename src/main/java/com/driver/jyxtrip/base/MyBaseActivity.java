/*
 * Provides the shared base for the app's activities. onCreate runs a fixed sequence: it reads the
 * intent extras, keeps the screen on, registers with EventBus and ActivityCollector and styles the
 * system bars, then calls the subclass hooks initData, setContentView, initView and setOnclick.
 * Every setContentView overload wraps the subclass layout inside R.layout.app_title and binds the
 * title-bar views, so the title helpers only work after that call. A progress popup is shown by
 * posting a runnable to the decor view, and it is cancelled or closed on pause and in
 * dismissDialog. The class also forces the default font scale, hides the keyboard on touches,
 * switches fragments inside one container and forwards permission results to EasyPermissions.
 */
package com.driver.jyxtrip.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sinata.xldutils.activitys.BaseActivity;

import com.driver.jyxtrip.R;
import com.driver.jyxtrip.ui.DialogUtil;
import com.driver.jyxtrip.ui.main.GetOrderFragment;
import com.driver.jyxtrip.ui.main.TripActivity;
import com.driver.jyxtrip.ui.main.TripPoolingDetailActivity;
import com.driver.jyxtrip.ui.to_city.GetCityFragment;
import com.driver.jyxtrip.utils.ActivityCollector;
import com.driver.jyxtrip.utils.EasePopup.EasyPopup;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class MyBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks  {


    public static final String TAG = MyBaseActivity.class.getSimpleName();
    public static final boolean D = true;
    /**
     * Created in initParam, so it is null until onCreate has started.
     */
    public Gson gson;
    /** Handler */
    Handler heartHandler;

    /** Intent意图传递的数据 */
    Intent intent;
    /**
     * Extras of the launching intent, filled by initParam. It is null when there is no intent or
     * the intent carries no extras, and every getBundle helper treats that case as "use the
     * default".
     */
    Bundle bundle;

    /**
     * Paging values for subclasses: pages of 10 items, numbered from 1. Nothing in this class
     * reads them.
     */
    public final static int PAGE_SIZE = 10;
    public int pageNumber = 1;

    private boolean hasTitle;
    /** 標題 */
    public RelativeLayout rl_title;
    /** 标题字样 */
    public TextView tv_title;
    /** 左边按钮 */
    public TextView tv_Left;
    /** 右边按钮 */
    public TextView tv_Right;

    public RelativeLayout rl_header;
    public View view_bottom_title;

    public ImageView mIvRight;
    public ImageView iv_right_title_two;

    public TextView tv_test;

    private LinearLayout title_layout;

    /**
     * Never reassigned, so onCreate always passes true to setBlcakShow.
     */
    private boolean isBlackshow = true;

    /**
     * Created lazily by the first showDialog call and then reused.
     */
    public EasyPopup easyPopup;

    /**
     * Hooks that onCreate calls in the order setContentView, initView, setOnclick.
     */
    public abstract void initView();
    public abstract void setContentView();
    public abstract void setOnclick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that gson and bundle are ready before initData or any subclass hook reads
        // the extras.
        initParam();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister in onDestroy. While registered, a BaseEvent with code 10000
        // finishes this activity.
        EventBus.getDefault().register(this);
        // The activity is recorded with ActivityCollector in two ways, and onDestroy undoes both.
        ActivityCollector.addActivity(this, getClass());
        ActivityCollector.getActivityCollector().addActivity(this);

        setTouMing();
        initData();
        setBlcakShow(isBlackshow);
        // The title-bar fields stay null until one of the setContentView overloads below has run.
        // That is why initView and setOnclick come after this call.
        setContentView();
        initView();
        setOnclick();
        settest();
    }

    @Override
    public void showDialog() {
        if (easyPopup == null) {
            easyPopup = DialogUtil.INSTANCE.getPopupwindow(this, R.layout.progress_dialog_main);
        }
        // Returning early keeps a second call from showing the popup twice.
        if (easyPopup.isShowing()) {
            return;
        }
        // The popup is posted instead of shown directly, so it runs once the decor view processes
        // its queue, which also covers a call made during onCreate. Because it is posted, closePop
        // can still cancel it before it runs.
        getWindow().getDecorView().post(showPopRun);

    }

    /**
     * Kept in a field so that closePop can remove this exact runnable from the decor view's queue.
     */
    Runnable showPopRun = new Runnable() {
        @Override
        public void run() {
            easyPopup.showCenter(getWindow().getDecorView());
        }
    };

    public void closePop(){
        if (easyPopup!=null){
            // Cancels a show that was posted but has not run yet. For example, showDialog followed
            // by dismissDialog in the same frame never shows the popup.
            getWindow().getDecorView().removeCallbacks(showPopRun);
            if (easyPopup.isShowing()){
                easyPopup.dismiss();
            }
        }
    }

    protected boolean isShouldPortrait() {
        return true;
    }

    /**
     * Passes a fixed announcement text to the TTS manager, then starts GetOrderFragment with
     * orderId, orderType, time and type as extras.
     */
    public void showOrder(String orderId,String orderType,int time,int type) {
        MyApplication.Companion.getTTsManager().setVideoText("示例专车，有一条新的订单");
        Intent intent = new Intent(this, GetOrderFragment.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("time", time);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * A non-null, non-empty carpooling opens TripPoolingDetailActivity without the announcement.
     * Anything else (null or "") plays the announcement and opens TripActivity with only orderId
     * and orderType.
     */
    public void toDorderAct(String oredrid, String ordertype,String carpooling) {
        if (carpooling !=null && !carpooling.isEmpty()){
            Intent intent = new Intent(this, TripPoolingDetailActivity.class);
            intent.putExtra("orderId",oredrid);
            intent.putExtra("orderType",ordertype);
            intent.putExtra("carpooling",carpooling);
            startActivity(intent);
            return;
        }
        MyApplication.Companion.getTTsManager().setVideoText("示例专车，有一条新的订单");
        Intent intent = new Intent(this, TripActivity.class);
        intent.putExtra("orderId",oredrid);
        intent.putExtra("orderType",ordertype);
        startActivity(intent);
    }


    public void toDorderActCity(String oredrid, String ordertype) {
        MyApplication.Companion.getTTsManager().setVideoText("示例专车，有一条新的订单");
        Intent intent = new Intent(this, GetCityFragment.class);
        intent.putExtra("orderId",oredrid);
        intent.putExtra("orderType",ordertype);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here means a pending or visible popup does not outlive the activity's foreground
        // state.
        closePop();
    }

    @Override
    public void dismissDialog() {
        closePop();
    }

    /**
     * Both a missing intent and an intent without extras leave bundle null.
     */
    protected void initParam() {
        gson = new Gson();
        intent = getIntent();
        if (intent == null) {
            bundle = null;
        } else {
            bundle = intent.getExtras();
        }
    }

    /**
     * Applies UltimateBar immersion with R.drawable.bg_lucency as the status-bar drawable, and
     * applies it to the navigation bar as well.
     */
    private void setTouMing() {
        UltimateBar.Companion
                .with(this)
                .statusDrawable2(getResources().getDrawable(R.drawable.bg_lucency))
                .applyNavigation(true)
                .navigationDark(false)
                .create()
                .immersionBar();
    }

    public void startActivity(Class classActivity) {
        startActivity(new Intent(this, classActivity));
    }

    /**
     * A null bundle falls back to a plain start with no extras.
     */
    public void startActivity(Class classActivity, Bundle bundle) {
        if (bundle != null) {
            Intent intent = new Intent(this, classActivity);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startActivity(classActivity);
        }
    }

    public void startActivityResult(Class classActivity, int code) {
        startActivityForResult(new Intent(this, classActivity), code);
    }

    /**
     * Always sets a white decor background. On API 23 and above, true adds LIGHT_STATUS_BAR so the
     * status icons draw dark, with LAYOUT_FULLSCREEN; false uses LAYOUT_STABLE with
     * LAYOUT_FULLSCREEN. setSystemUiVisibility replaces all previous flags. Below API 23 only the
     * background changes.
     */
    public void setBlcakShow(boolean isBlackShow) {
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        if (isBlackShow) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Code 10000 finishes the activity and every other code is ignored. Each instance is
     * registered from onCreate until onDestroy, so one such event closes every live subclass
     * instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 10000:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        ActivityCollector.getActivityCollector().finishActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns "" only when there is no bundle. When the bundle exists but has no such key,
     * bundle.getString returns null, so callers can receive either "" or null.
     */
    public String getBundleString(String key) {
        String result = "";
        if (bundle != null) {
            result = bundle.getString(key);
        }
        return result;
    }

    /**
     * The default is returned both when there is no bundle and when the key is absent, e.g.
     * getBundleInt("time", 0) gives 0 in both cases.
     */
    public int getBundleInt(String key, int default_int) {
        int result = default_int;
        if (bundle != null) {
            result = bundle.getInt(key, default_int);
        }
        return result;
    }

    /**
     * Builds a new one-entry Bundle, separate from the field bundle, for use with
     * startActivity(Class, Bundle).
     */
    public Bundle creatBundleString(String key, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(key, val);
        return bundle;
    }

    /**
     * Returns null when there is no bundle or no such key. The caller must cast the result.
     */
    public Object getBundleSerializable(String key) {
        Object ob = null;
        if (bundle != null) {
            ob = bundle.getSerializable(key);
        }
        return ob;
    }

    public boolean getBundleBoolean(String key, boolean val) {
        boolean result = val;
        if (bundle != null) {
            result = bundle.getBoolean(key, val);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before super handles the new
        // configuration.
        if (newConfig.fontScale != 1)//non default
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If the system font scale is not 1 (e.g. 1.3), updateConfiguration receives a
        // Configuration with every field at its default, which puts fontScale back to 1. Text then
        // ignores the user's font-size setting. The same Resources object is changed in place and
        // returned.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // app_title becomes the root layout and init binds its views. The subclass layout is then
        // inflated and attached into title_layout. A layoutResID of 0 or less leaves only the
        // title frame.
        super.setContentView(R.layout.app_title);
        init();
        if (layoutResID > 0) {
            LayoutInflater.from(this).inflate(layoutResID, title_layout, true);
        }
    }

    @Override
    public void setContentView(View view) {
        // Same wrapping as above. A null view leaves only the title frame.
        super.setContentView(R.layout.app_title);
        init();
        if (view != null) {
            title_layout.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same wrapping; params apply to the view inside title_layout.
        super.setContentView(R.layout.app_title);
        init();
        if (view != null) {
            this.title_layout.addView(view, params);
        }
    }

    /**
     * Binds the views of app_title, so it must run right after app_title is set as the content.
     * Below API 23, where setBlcakShow sets no status-bar flags, the header gets a gray background
     * instead.
     */
    private void init() {
        title_layout = findViewById(R.id.title_layout);
        rl_title = findViewById(R.id.rl_title);
        tv_Left = findViewById(R.id.tv_left_title);
        tv_Right = findViewById(R.id.tv_right_title);
        rl_header = findViewById(R.id.rl_header_title);
        tv_title = findViewById(R.id.tv_title);
        view_bottom_title = findViewById(R.id.view_bottom_title);
        mIvRight = findViewById(R.id.iv_right_title);
        iv_right_title_two = findViewById(R.id.iv_right_title_two);
        tv_test = findViewById(R.id.tv_test_content);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            rl_header.setBackgroundResource(R.color.gray);
        }

        // The default left-button action is back navigation. Subclasses can replace it through
        // setBack.
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void settest() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When some view has focus, a touch the activity itself receives hides the keyboard and
        // returns that result without calling super. super runs only when nothing has focus or no
        // input manager was obtained.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && inputMethodManager != null) {
                return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 默认初始化數據
     */
    public void initData() {
    }

    /**
     * 是否显示标题栏
     *
     */
    public void showTitle(boolean isShow) {
        // Like every title helper here, this needs setContentView to have run first; otherwise the
        // view field is null.
        rl_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public ImageView getmIvRight() {
        return mIvRight;
    }

    public ImageView getIv_right_title_two() {
        return iv_right_title_two;
    }

    /**
     * 标题返回按钮事件
     *
     */
    public void setBack(View.OnClickListener l) {
        tv_Left.setOnClickListener(l);
    }

    /**
     * 是否显示标题栏左边的返回按钮
     *
     */
    public void showBack(int state) {
        // state is a View visibility constant: VISIBLE, INVISIBLE or GONE.
        tv_Left.setVisibility(state);
    }

    public void showHeader(boolean isShow) {
        rl_header.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(int titleID) {
        tv_title.setText(titleID);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    public void setTitleOnClicker(View.OnClickListener l) {
        tv_title.setOnClickListener(l);
    }

    public void setTitleShow(int arrowID) {
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first. The arrow is placed to the right of the title.
        Drawable upDrawable = getResources().getDrawable(arrowID);
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
                upDrawable.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, upDrawable, null);
    }

    public void setLeftText(int titleId) {
        tv_Left.setText(titleId);
    }

    /**
     * 设置右边标题的图片
     *
     */
    public void setRightImg(Drawable drawable) {
        // The drawable is sized by its intrinsic bounds and placed on the right. Passing null
        // removes it.
        tv_Right.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 设置右边标题
     *
     */
    public void setRightText(String title) {
        tv_Right.setText(title);
    }

    /**
     * 右按钮是否可以点击
     *
     */
    public void setRightClickerable(boolean isClicker) {
        tv_Right.setEnabled(isClicker);
    }

    /**
     * 右按钮點案件
     *
     */
    public void setRightButton(View.OnClickListener l) {
        tv_Right.setOnClickListener(l);
    }

    public void setBottomShow(boolean isShow) {
        if (isShow) {
            view_bottom_title.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so the layout does not shift when it is hidden.
            view_bottom_title.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows one fragment in a container and hides all others. Example: with A and B added and C
     * new, C is added, A and B are hidden and C is shown. Calling it again with A hides B and C
     * and shows A without re-adding it.
     */
    public void addFragment(Fragment fragment, int resoveId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(resoveId, fragment);
        }
        List<Fragment> childFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment child : childFragmentList) {
            if (child.isAdded() && child != fragment) {
                transaction.hide(child);
            }
        }
        transaction.show(fragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be
        // lost on restore. Executing pending transactions makes the fragment added by the time
        // this method returns.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    public  boolean checkPermissions(String... permission) {
        // EasyPermissions.hasPermissions is true only if every listed permission is granted.
        if (EasyPermissions.hasPermissions(this, permission)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity. Both are empty here, so subclasses override them to react.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * 关闭软键盘
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    public void closeSoftKeybord(EditText mEditText, Context mContext) {
        // Hides the keyboard of the window that mEditText belongs to; mContext only supplies the
        // system service.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

}
